/*
 * Decides before the action runs whether the request is a JSON validation call. If so, it
 * short-circuits with "jsonValidation" when validation errors already exist or when only
 * validation was asked for. JSON mode comes from the request parameter, an Accept header
 * mentioning json, or a JSON result class configured for the current result code. The configured
 * failure status is pushed onto the value stack on every call so the result can read it.
 */
package com.valdezo.akframe.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ValidationAware;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.logging.Logger;
import com.opensymphony.xwork2.util.logging.LoggerFactory;
import com.valdezo.akframe.util.Constants;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JSONValidationInterceptor extends MethodFilterInterceptor {

	private static final long serialVersionUID = 1968025670848785676L;

	private static final Logger LOG = LoggerFactory.getLogger(JSONValidationInterceptor.class);
	private static final String VALIDATE_ONLY_PARAM = "struts.validateOnly";
	private static final String VALIDATE_JSON_PARAM = "struts.enableJSONValidation";
	// 验证失败时使用的状态码，放入值栈供结果使用
	private int validationFailedStatus = -1;

	/**
	 * When this is never called, -1 is what doIntercept places on the stack.
	 */
	public void setValidationFailedStatus(int validationFailedStatus) {
		this.validationFailedStatus = validationFailedStatus;
	}

	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		ValueStack stack = invocation.getStack();
		stack.set("validationFailedStatus", this.validationFailedStatus);
		Object action = invocation.getAction();
		// 表单数据，千万不要设置表单enctype=application_json，不然getParameter()无法获取到内容!
		// 另外如果要启用JSON验证，需要从ajax代码处传递命令：","struts.enableJSONValidation": "true"
		String jsonEnabled = request.getParameter(VALIDATE_JSON_PARAM);

		ActionProxy proxy = invocation.getProxy();
		ActionConfig config = proxy.getConfig();
		Map<String, ResultConfig> resultMap = config.getResults();

		LOG.info("=========================================开始JSONValidationInterceptor==============================================");
		String contentType = request.getHeader("accept");

		// This is a case-sensitive substring test, so "application/json" or "text/json" both
		// qualify and override the request parameter.
		if (contentType != null && contentType.indexOf("json") != -1) {
			jsonEnabled = "true";
		} else {
			String resultCode = invocation.getResultCode();
			// With no result code set yet, the "success" result's class decides; a missing entry
			// leaves the parameter's value in force.
			if (null == resultCode) {
				resultCode = "success";
			}
			ResultConfig resultConfig = resultMap.get(resultCode);
			if (null != resultConfig && (Constants.JSON_RESULT_CLASS.equals(resultConfig.getClassName()) || "com.googlecode.jsonplugin.JSONResult".equals(resultConfig.getClassName().trim()))) {
				jsonEnabled = "true";
			}
		}
		LOG.info("=========================================结束JSONValidationInterceptor==============================================");

		if (jsonEnabled != null && "true".equals(jsonEnabled)) {
			if (action instanceof ValidationAware) {
				ValidationAware validationAware = (ValidationAware) action;
				// Errors recorded by earlier interceptors stop the chain here, so the action
				// itself never executes.
				if (validationAware.hasErrors()) {
					return "jsonValidation";
				}
			}

			String validateOnly = request.getParameter(VALIDATE_ONLY_PARAM);
			// Stored even when null so the result can see whether the request asked for validation
			// only.
			stack.set(VALIDATE_ONLY_PARAM, validateOnly);
			if (validateOnly != null && "true".equals(validateOnly)) {
				return "jsonValidation";
			}
			return invocation.invoke();
		} else {
			// 如果没有JSON验证，那么正常流程继续
			return invocation.invoke();
		}
	}
}
