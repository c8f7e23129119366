/*
 * Checks a token through KindTokenHelper under the session lock. On failure, it chooses between a
 * JSON error and the "invalid.token" result from the request headers, as ExceptionInterceptor
 * does. The error text is stored on the action when it is ValidationAware and logged otherwise.
 * The JSON path also puts it on the value stack, while the non-JSON path puts it in the "error"
 * request attribute. The "is_validate_token" flag is set on the stack before any check, whatever
 * the outcome.
 */
package com.valdezo.akframe.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ValidationAware;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.util.LocalizedTextUtil;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class TokenRewriteInterceptor extends AbstractInterceptor {
	private static final Logger log = Logger.getLogger(TokenRewriteInterceptor.class);
	public final static String INVALID_TOKEN_CODE = "invalid.token";

	public String intercept(ActionInvocation invocation) throws Exception {

		log.info("====================================开始TokenRewriteInterceptor====================================");

		if (log.isDebugEnabled()) {
			log.debug("Intercepting invocation to check for valid transaction token.");
		}

		HttpSession session = ServletActionContext.getRequest().getSession(true);
		invocation.getStack().set("is_validate_token", true);
		log.info("====================================结束TokenRewriteInterceptor====================================");
		synchronized (session) {
			// The check and whichever handler follows both run inside the session lock, including
			// the action invocation.
			if (!KindTokenHelper.validToken()) {
				return handleInvalidToken(invocation);
			} else {
				return handleValidToken(invocation);
			}
		}
	}

	/**
	 * Behaviour if an invalid token is detected: adds an action error and returns INVALID_TOKEN_CODE,
	 * or "jsonError" for JSON requests; actions in internet/portal packages continue the invocation.
	 */
	protected String handleInvalidToken(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		ValueStack stack = invocation.getStack();

		ActionProxy proxy = invocation.getProxy();
		ActionConfig config = proxy.getConfig();

		String packageName = config.getPackageName();

		boolean isNet = false;
		// This is a case-insensitive suffix test; e.g. "mobileInternet" becomes "MOBILEINTERNET"
		// and qualifies, while "internetAdmin" does not.
		if (packageName.toUpperCase().endsWith("INTERNET") || packageName.toUpperCase().endsWith("PORTAL")) {
			isNet = true;
		}

		HttpServletRequest request = ServletActionContext.getRequest();
		String contentType = request.getHeader("content-type");
		
		String accept = request.getHeader("Accept");
		String head = null;
		// Only the first media type before a comma counts; a single Accept type without a comma
		// leaves head null.
		if (accept != null && accept.indexOf(",") != -1) {
			head = accept.substring(0, accept.indexOf(","));
		}
		
		boolean jsonRequest = false;
		if(null != head && head.equalsIgnoreCase("application/json")){
			jsonRequest = true;
		}

		int iSemicolonIdx;
		// Drops parameters such as "; charset=UTF-8" before comparing.
		if (contentType != null && (iSemicolonIdx = contentType.indexOf(";")) != -1) {
			contentType = contentType.substring(0, iSemicolonIdx);
		}
		if (contentType != null && (contentType.equalsIgnoreCase("application/json") || contentType.equalsIgnoreCase("application/json-rpc"))) {
			jsonRequest = true;
		}

		String errorMessage = LocalizedTextUtil.findText(this.getClass(), "struts.messages.invalid.token", invocation.getInvocationContext().getLocale(), "The form has already been processed or no token was supplied, please try again.", new Object[0]);

		String result = null;
		if (jsonRequest) {
			result = "jsonError";
			stack.set("message", errorMessage);			
		}else{			
			result = INVALID_TOKEN_CODE;
			request.setAttribute("error", errorMessage);
		}

		if (action instanceof ValidationAware) {
			ValidationAware validationAware = (ValidationAware) action;
			validationAware.addActionError(errorMessage);
		} else {
			log.warn(errorMessage);
		}

		// The error is recorded before this point, so a continued invocation still sees it among
		// the action errors, and its own result replaces the computed one.
		if (isNet) {
			result = invocation.invoke();
		}

		return result;
	}

	protected String handleValidToken(ActionInvocation invocation) throws Exception {
		return invocation.invoke();
	}

}
