/*
 * Handles the duplicate-submit token through the current ActionContext. The form carries a field
 * named by TokenTag.TOKEN_NAME_FIELD, whose value is the name of a second field holding the token,
 * and that same name is the session key. setToken stores a fresh GUID under the name. validToken
 * later compares the posted value with the stored one and removes the stored one, so each stored
 * token can pass at most once.
 */
package com.valdezo.akframe.interceptor;

import com.opensymphony.xwork2.ActionContext;
import com.valdezo.akframe.tag.TokenTag;
import java.util.Map;

/**
 * 防重复提交令牌的读取、校验与生成，基于Struts的ActionContext（请求参数与session）。
 * 令牌在session中的键即令牌名，与TokenTag写入的方式一致。
 */
public class KindTokenHelper {

	/**
	 * 请求参数struts.token.name的值，没有时返回null
	 */
	public static String getTokenName() {
		return getParameter(TokenTag.TOKEN_NAME_FIELD);
	}

	/**
	 * 请求中的令牌与session中同名的值相同时有效；校验后从session中移除该值
	 */
	public static boolean validToken() {
		String tokenName = getTokenName();
		if (null == tokenName) {
			return false;
		}
		String token = getParameter(tokenName);
		Map<String, Object> session = ActionContext.getContext().getSession();
		// Removed before the comparison, so a failed check also uses up the stored token, and a
		// second submit of the same form fails.
		Object sessionToken = session.remove(tokenName);
		return null != token && token.equals(sessionToken);
	}

	/**
	 * 生成新令牌，以令牌名（默认struts.token）存入session并返回
	 */
	public static String setToken() {
		String tokenName = getTokenName();
		if (null == tokenName) {
			// Used when the request names no token field, which is usually the case while
			// rendering a new form.
			tokenName = TokenTag.DEFAULT_TOKEN_NAME;
		}
		String token = TokenTag.generateGUID();
		ActionContext.getContext().getSession().put(tokenName, token);
		return token;
	}

	private static String getParameter(String name) {
		Object value = ActionContext.getContext().getParameters().get(name);
		if (value instanceof String[]) {
			String[] values = (String[]) value;
			// Struts delivers parameters as String[]; only the first value counts, and an empty
			// array yields null.
			return values.length > 0 ? values[0] : null;
		}
		return null == value ? null : value.toString();
	}
}
