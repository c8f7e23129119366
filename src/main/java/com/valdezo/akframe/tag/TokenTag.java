/*
 * Puts a duplicate-submit token into a JSP page. As soon as the container sets the page context,
 * it writes one hidden field naming the token field and another holding a fresh random token, then
 * stores that token in the session under "struts.token". The start and end methods add no output
 * of their own.
 */
package com.valdezo.akframe.tag;

import com.opensymphony.xwork2.util.logging.Logger;
import com.opensymphony.xwork2.util.logging.LoggerFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class TokenTag extends TagSupport {


	private static final long serialVersionUID = 935752375463283854L;
	
	public static final String DEFAULT_TOKEN_NAME = "struts.token";
	public static final String TOKEN_NAME_FIELD = "struts.token.name";
	private static final Logger LOG = LoggerFactory.getLogger(TokenTag.class);
    private static final Random RANDOM = new SecureRandom();

	public int doEndTag() throws JspException {
        return SKIP_BODY;
    }

	public int doStartTag() throws JspException {
		return super.doStartTag();
	}

	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);
		HttpSession session = pageContext.getSession();
		JspWriter out = pageContext.getOut();
		String token = generateGUID();

		try {
			out.println("<input type=\"hidden\" name=\"" + TOKEN_NAME_FIELD
					+ "\" value=\"" + DEFAULT_TOKEN_NAME + "\"/>");

			out.println("<input type=\"hidden\" id=\"" + DEFAULT_TOKEN_NAME
					+ "\" name=\"" + DEFAULT_TOKEN_NAME + "\" value=\"" + token
					+ "\"/>");

			// The token is stored only after both inputs were written; on an IOException the
			// session keeps whatever token it held before.
			session.setAttribute(DEFAULT_TOKEN_NAME, token);
		} catch (IOException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("重复提交标签初始化失败!", e);
			}
		}
	}
	
	
	public static String generateGUID() {
        // 165 random bits written in base 36 give at most 32 uppercase characters, since 36^32
        // exceeds 2^165.
        return new BigInteger(165, RANDOM).toString(36).toUpperCase();
    }
}
