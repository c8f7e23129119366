/*
 * Renders the Struts "token" template with the token-name field and a token that is newly stored
 * in the session on each render.
 */
package com.valdezo.akframe.tag;

import com.opensymphony.xwork2.util.ValueStack;
import com.valdezo.akframe.interceptor.KindTokenHelper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.components.UIBean;

/**
 * 防重复提交令牌组件，使用Struts自带的token模板输出令牌名字段和令牌字段
 */
public class KindToken extends UIBean {

	public KindToken(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
		super(stack, request, response);
	}

	@Override
	protected String getDefaultTemplate() {
		return "token";
	}

	@Override
	protected void evaluateExtraParams() {
		super.evaluateExtraParams();
		String tokenName = KindTokenHelper.getTokenName();
		addParameter("tokenNameField", TokenTag.TOKEN_NAME_FIELD);
		// Uses the same fallback name that setToken uses, so the rendered field name and the
		// session key agree.
		addParameter("name", null == tokenName ? TokenTag.DEFAULT_TOKEN_NAME : tokenName);
		// Each render replaces any token already stored under this name, so when two forms share
		// one name, only the later one's token stays valid.
		addParameter("token", KindTokenHelper.setToken());
	}
}
