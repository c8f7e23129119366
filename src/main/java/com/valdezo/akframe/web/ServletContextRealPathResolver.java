/*
 * Spring component that resolves paths through the servlet container; setServletContext must
 * supply the context before get is called.
 */
package com.valdezo.akframe.web;

import javax.servlet.ServletContext;

import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

@Component
public class ServletContextRealPathResolver implements RealPathResolver, ServletContextAware{

	private ServletContext context;
	
	public String get(String relativePath) {
		// Returns getRealPath's result, which may be null when the container cannot map the path.
		return context.getRealPath(relativePath);
	}

	public void setServletContext(ServletContext servletContext) {
		this.context = servletContext;
		
	}

}
