/*
 * Writes an error reply for a Struts 2 action directly to the servlet response, either as a small
 * JSON object or as bare message text. doExecute sets the content type, resolves the message from
 * the configured parameter or from the value stack, chooses which token to send, then prints the
 * body and closes the writer. A message taken from the stack is written back into the message
 * field, so it stays on this instance for later calls.
 */
package com.valdezo.akframe.result;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.util.ValueStack;
import com.valdezo.akframe.interceptor.KindTokenHelper;
import com.valdezo.akframe.tag.TokenTag;
import com.valdezo.akframe.util.Constants;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.util.JSONUtils;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.StrutsResultSupport;

/**
 * Struts 2 JSON result type.
 * 
 */
public class JsonErrorResult extends StrutsResultSupport {

	private static final Logger logger = Logger
			.getLogger(JsonErrorResult.class);

	private static final long serialVersionUID = -1127453124194688300L;

	public JsonErrorResult() {
		super();
	}

	public JsonErrorResult(String location) {
		super(location);
	}

	public JsonErrorResult(String location, boolean parse, boolean encode) {
		super(location, parse, encode);
	}

	protected void doExecute(String finalLocation, ActionInvocation invocation)
			throws Exception {

		logger.info("=====================================开始JsonErrorResult==============================================");

		HttpServletRequest request = ServletActionContext.getRequest();

		HttpServletResponse response = ServletActionContext.getResponse();

		int iSemicolonIdx;

		// Keeps only the media type, e.g. "application/json; charset=UTF-8" becomes
		// "application/json".
		String contentType = request.getHeader("content-type");
		if ((contentType != null) && ((iSemicolonIdx = contentType.indexOf(";")) != -1))
			contentType = contentType.substring(0, iSemicolonIdx);
		if ((contentType == null)
				|| !contentType.equalsIgnoreCase("application/json")
				|| !contentType.equalsIgnoreCase("application/json-rpc")) {
			contentType = "application/json;charset=UTF-8";
		}

		response.setContentType(contentType);

		ValueStack stack = invocation.getStack();

		// The stack value "message" is used when no message, or a blank one, is configured.
		if (null == this.message || "".equals(this.message.trim())) {
			this.message = stack.findString("message");
		}

		String msg = null;

		Boolean validateToken = (Boolean) invocation.getStack().findValue(
				"is_validate_token");

		// Only Boolean.TRUE counts as true.
		validateToken = Boolean.TRUE.equals(validateToken);

		@SuppressWarnings("unchecked")
		Map<String, Object> session = ActionContext.getContext().getSession();

		// The token name from KindTokenHelper is used when it has one; otherwise the session key
		// is "struts.token", the same name TokenTag uses.
		String tokenName = KindTokenHelper.getTokenName() == null ? TokenTag.DEFAULT_TOKEN_NAME
				: KindTokenHelper.getTokenName();

		// This is null when no token is stored; in the JSON body it then goes through
		// String.valueOf and appears as the quoted string "null".
		String token = (String) session.get(tokenName);

		// When the stack flag is true, the token returned by KindTokenHelper.setToken() is sent
		// instead of the one read from the session.
		if (validateToken) {
			token = KindTokenHelper.setToken();
		}

		// Only when messageName is non-blank is the body wrapped as JSON; the message and token are
		// quoted as JSON strings, and akfAjaxResult "2" matches AKFAJAX_RESULT_ERROR.
		if (null != this.messageName && !"".equals(this.messageName.trim())) {
			// 此处的msg最后json 数据如下 {"message":"...","akfAjaxResult":"2","struts.token":"..."}
			msg = "{\"" + this.messageName + "\":" + JSONUtils.quote(String.valueOf(this.message)) + ","
					+ "\"" + "akfAjaxResult" + "\"" + ":" + "\""
					+ Constants.AKFAJAX_RESULT_ERROR + "\"," + "\""
					+ "struts.token" + "\":" + JSONUtils.quote(String.valueOf(token))
					+ "}";
		} else {
			// With no messageName the message goes out unwrapped, and a null message prints as the
			// text null.
			msg = this.message;
		}

		// The writer is closed after flushing, so nothing further can be appended to this
		// response.
		PrintWriter out = response.getWriter();
		out.print(msg);
		out.flush();
		out.close();
		logger.info("=====================================结束JsonErrorResult==============================================");
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	// #json 字段
	private String message;

	/**
	 * This is the JSON key, placed between quotes without escaping, so it must hold only
	 * characters valid unescaped in a JSON string; a blank value means no JSON wrapping.
	 */
	private String messageName;
}
