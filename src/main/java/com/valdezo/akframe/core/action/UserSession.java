/*
 * Reads values from the session of the current Struts request through the thread's ActionContext.
 */
package com.valdezo.akframe.core.action;

import com.opensymphony.xwork2.ActionContext;
import java.util.Map;

/**
 * 当前请求的用户Session（Struts ActionContext中的session）
 */
public class UserSession {

	/**
	 * 取当前请求Session中key对应的值；不在请求中或没有该值时返回null
	 */
	public static Object get(String key) {
		ActionContext context = ActionContext.getContext();
		// Outside a request the context, or its session, can be null, so each step checks before
		// dereferencing.
		Map<String, Object> session = null == context ? null : context.getSession();
		return null == session ? null : session.get(key);
	}
}
