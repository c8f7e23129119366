/*
 * Struts action base whose constructor runs a user-session hook named by two web.xml context
 * parameters, before any subclass code.
 */
package com.valdezo.akframe.core.action;

import com.opensymphony.xwork2.ActionSupport;

import java.lang.reflect.Method;

import org.apache.struts2.ServletActionContext;

@Deprecated
public class AkfBaseAction extends ActionSupport{
	private String extendClassParamName = "actionUserSessionHandleClass";
	private String extendMethodParamName = "actionUserSessionHandleMethod";

	public AkfBaseAction() {
		String extendClass = ServletActionContext.getServletContext().getInitParameter(extendClassParamName);
		String extendMethod = ServletActionContext.getServletContext().getInitParameter(extendMethodParamName);
		// Each action instance creates the configured class with its no-argument constructor and
		// calls its public no-argument method; any failure, including an absent parameter, is
		// printed to standard output and construction goes on.
		try {
			Class cls = Class.forName(extendClass);
			Object obj = cls.newInstance();
			Method method = cls.getMethod(extendMethod);
			method.invoke(obj);
		} catch(Exception e) {
			System.out.println("Action中对当前登陆用户的Session信息处理不正常，请在项目的web.xml中配置actionUserSessionHandleClass和actionUserSessionHandleMethod属性，用于处理用户登陆信息");
			System.out.println("调用类包路径："+extendClass);
			System.out.println("调用类方法名："+extendMethod);
		}
		
	}
}
