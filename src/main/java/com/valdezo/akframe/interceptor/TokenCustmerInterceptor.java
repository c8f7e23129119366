/*
 * Guards an action with a token check done by TokenHelperNew, serialized per HTTP session. A valid
 * token lets the invocation continue. An invalid one stops it, records a localized error on the
 * action or in the log, and returns "invalid.token". When the result configured for the current
 * code uses a JSON result class, it returns "jsonError" instead, with the message on the value
 * stack.
 */
package com.valdezo.akframe.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ValidationAware;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;
import com.opensymphony.xwork2.util.LocalizedTextUtil;
import com.opensymphony.xwork2.util.ValueStack;
import com.valdezo.akframe.util.Constants;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class TokenCustmerInterceptor extends MethodFilterInterceptor {

	private static final long serialVersionUID = -4815521585628171887L;

	public final static String INVALID_TOKEN_CODE = "invalid.token";

	/**
	 * Never invokes the action; the returned name selects the result directly.
	 */
	protected String handleInvalidToken(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		ValueStack stack = invocation.getStack();
		
		ActionProxy proxy = invocation.getProxy();
		ActionConfig config = proxy.getConfig();
		Map<String, ResultConfig> results = config.getResults();

		String resultCode = invocation.getResultCode();
		if (null == resultCode) {
			resultCode = "success";
		}
		ResultConfig resultConfig = results.get(resultCode);
		String resultName = null == resultConfig ? null : resultConfig.getClassName();
		
		String result = INVALID_TOKEN_CODE;
		
		// Looks up the localized text for the invocation's locale, falling back to the English
		// default when the key is absent.
		String errorMessage = LocalizedTextUtil.findText(this.getClass(), "struts.messages.invalid.token", invocation.getInvocationContext().getLocale(), 
				"The form has already been processed or no token was supplied, please try again.",
				new Object[0]);
		
		if (null != resultName && (Constants.JSON_RESULT_CLASS.equals(resultName.trim()) || "com.googlecode.jsonplugin.JSONResult".equals(resultName.trim()))) {
			result = "jsonError";
			stack.set("message", errorMessage);
		}
		
		if (action instanceof ValidationAware) {
			ValidationAware validationAware = (ValidationAware) action;
			validationAware.addActionError(errorMessage);
		} else {
			log.warn(errorMessage);
		}

		return result;
	}
	
	protected String handleValidToken(ActionInvocation invocation) throws Exception {
		return invocation.invoke();
	}
	
	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		// getSession() creates a session if none exists, so the lock below always has an object.
		HttpSession session = ServletActionContext.getRequest().getSession();
		HttpServletRequest request = ServletActionContext.getRequest();
		
		// Holding the session lock makes two concurrent submissions in one session check the token
		// one after the other.
		synchronized (session) {
			if (!TokenHelperNew.validToken(request)) {
				return handleInvalidToken(invocation);
			} else {
				return handleValidToken(invocation);
			}
		}
	}
}
