/*
 * Servlet whose only work happens at start-up: init takes the Configure bean from the web
 * application's root Spring context and runs its configured method calls. The other Servlet
 * methods do nothing or return null, so it answers no requests.
 */
package com.valdezo.akframe.configure.servlet;

import com.valdezo.akframe.configure.Configure;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 项目启动初始化配置<br>
 */
public class ConfigureServlet implements Servlet {
    private static final Logger logger = Logger.getLogger(ConfigureServlet.class);
    
    @Override
    public void destroy() {
        ;
    }
    
    @Override
    public ServletConfig getServletConfig() {
        return null;
    }
    
    @Override
    public String getServletInfo() {
        return null;
    }
    
    @Override
    public void init(ServletConfig config) throws ServletException {
        if (logger.isInfoEnabled()) {
            logger.info("========================================开始加载系统初始化配置文件===============================================");
        }
        ServletContext context = config.getServletContext();
        // The root context must already be started and must define a bean named configure;
        // otherwise the lookup or getBean fails and init throws.
        WebApplicationContext wc = WebApplicationContextUtils.getWebApplicationContext(context);
        Configure configure = (Configure) wc.getBean("configure");
        configure.execute();
        // Logged even when configuration stopped early, since execute logs the failures it catches
        // instead of throwing them.
        if (logger.isInfoEnabled()) {
            logger.info("==============================================系统初始化配置文件加载完成==========================================");
        }
    }
    
    @Override
    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        ;
    }
}
