/*
 * Wraps the rest of the action invocation so that any exception becomes a result name instead of
 * propagating. Before invoking, it decides from the Accept and Content-Type headers whether the
 * client expects JSON. On failure, a JSON client, or an action with a JSON result class
 * configured, gets "jsonError" with the message on the value stack. Any other request gets "error"
 * with the exception text as a request attribute. A normal return passes the inner result through
 * unchanged.
 */
package com.valdezo.akframe.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.util.ValueStack;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.util.Constants;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class ExceptionInterceptor extends AbstractInterceptor {

	private static final Logger logger = Logger.getLogger(ExceptionInterceptor.class);

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		ValueStack stack = invocation.getStack();

		ActionProxy proxy = invocation.getProxy();
		ActionConfig config = proxy.getConfig();
		Map<String, ResultConfig> resultMap = config.getResults();

		HttpServletRequest request = ServletActionContext.getRequest();
		String contentType = request.getHeader("content-type");
		String accept = request.getHeader("Accept");
		String head = null;
		// Only the first media type before a comma is examined; e.g. "application/json,
		// text/javascript" yields head "application/json", while a lone "application/json" with no
		// comma leaves head null.
		if (accept != null && accept.indexOf(",") != -1) {
			head = accept.substring(0, accept.indexOf(","));
		}
		
		boolean jsonRequest = false;
		if(null != head && head.equalsIgnoreCase("application/json")){
			jsonRequest = true;
		}

		int iSemicolonIdx;
		// Parameters are stripped so "application/json; charset=UTF-8" compares as
		// "application/json".
		if (contentType != null && (iSemicolonIdx = contentType.indexOf(";")) != -1) {
			contentType = contentType.substring(0, iSemicolonIdx);
		}
		if (contentType != null && (contentType.equalsIgnoreCase("application/json") || contentType.equalsIgnoreCase("application/json-rpc"))) {
			jsonRequest = true;
		}
		String result = null;
		try {
			logger.info("===================================开始ExceptionInterceptor======================================");
			result = invocation.invoke();
		} catch (Exception e) {
			String msg = "";
			// This is an exact class match, so a subclass of GeneralException takes the generic
			// branch and its error code is not shown.
			if (GeneralException.class == e.getClass()) {
				GeneralException ge = (GeneralException) e;
				msg = "错误代码:" + ge.getErrorCode() + ";错误信息:" + ge.getErrMsg();
			} else {
				msg = "系统错误!错误信息:" + e.getMessage();
			}

			if (logger.isInfoEnabled()) {
				logger.info(msg, e);
			}


			if (jsonRequest) {
				result = "jsonError";
				stack.set("message", msg);
			} else if (hasJsonResult(resultMap)) {
				// invoke threw and returned no result, so the action's configured results are checked
				result = "jsonError";
				stack.set("message", msg);
			} else {
				if (logger.isInfoEnabled()) {
					logger.info(msg, e);
				}
				result = "error";
				// Falls back to toString() so a null message still produces text, at least the
				// exception class name.
				request.setAttribute("error", e.getMessage() == null ? e.toString() : e.getMessage());
			}
		}
		logger.info("===================================结束ExceptionInterceptor======================================");

		return result;
	}

	/** 该action是否配置了JSON类型的结果 */
	private static boolean hasJsonResult(Map<String, ResultConfig> resultMap) {
		// Returns true on the first result whose trimmed class name is either JSON result class;
		// an action with no results yields false.
		for (ResultConfig resultConfig : resultMap.values()) {
			String resultName = resultConfig.getClassName();
			if (null != resultName && (Constants.JSON_RESULT_CLASS.equals(resultName.trim()) || "com.googlecode.jsonplugin.JSONResult".equals(resultName.trim()))) {
				return true;
			}
		}
		return false;
	}

}
