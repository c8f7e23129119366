/*
 * Keeps the Spring ApplicationContext in a static field once Spring calls setApplicationContext on
 * this component. Code outside the container can then look up beans by name.
 */
package com.valdezo.akframe.configure;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有Spring上下文，供非Spring管理的类按名称获取bean
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static Object getBean(String name) {
		// Before Spring has set the context, the field is null and this throws
		// NullPointerException. An unknown name makes Spring throw NoSuchBeanDefinitionException.
		return applicationContext.getBean(name);
	}
}
