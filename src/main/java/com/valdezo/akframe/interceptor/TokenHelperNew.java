/*
 * Checks the duplicate-submit token against the servlet request and its HttpSession by the same
 * rule KindTokenHelper.validToken applies through ActionContext: compare the posted token with the
 * one stored under its name, then remove the stored one.
 */
package com.valdezo.akframe.interceptor;

import com.valdezo.akframe.tag.TokenTag;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 防重复提交令牌校验，直接读取请求及其HttpSession
 */
public class TokenHelperNew {

	/**
	 * 请求中的令牌与session中同名的值相同时有效；校验后从session中移除该值
	 */
	public static boolean validToken(HttpServletRequest request) {
		String tokenName = request.getParameter(TokenTag.TOKEN_NAME_FIELD);
		if (null == tokenName) {
			return false;
		}
		String token = request.getParameter(tokenName);
		// getSession() creates a session if none exists; a new session holds no token, so the
		// check then fails.
		HttpSession session = request.getSession();
		Object sessionToken = session.getAttribute(tokenName);
		session.removeAttribute(tokenName);
		return null != token && token.equals(sessionToken);
	}
}
