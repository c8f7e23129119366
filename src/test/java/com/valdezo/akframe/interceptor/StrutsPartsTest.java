/*
 * Tests run actions through the Struts stack that struts.xml defines and check the framework's
 * parts. Exceptions become a JSON error body or the error page depending on the request headers,
 * JSON validation forwards to a validation page, and tokens let one submit of a form through. run
 * returns the forwarded page when an action forwards and the response body otherwise. fresh
 * rebuilds the mock request and response but keeps the HTTP session, so a token stored by one
 * submit is seen by the next. messageFor puts an exception through
 * GeneralExceptionInterceptor.doExAfter and reads the message it leaves on the value stack.
 */
package com.valdezo.akframe.interceptor;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.mock.MockActionProxy;
import com.opensymphony.xwork2.util.ValueStack;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.exception.GeneralExceptionInterceptor;
import com.valdezo.akframe.tag.KindTokenTag;
import com.valdezo.akframe.tag.TokenTag;
import com.valdezo.akframe.testsupport.SaveAction;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.HashMap;
import javax.servlet.http.HttpSession;
import net.sf.json.JSONObject;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.mock.web.MockPageContext;

/**
 * The framework's Struts parts as struts.xml joins them to actions: exceptions and JSON errors, JSON
 * validation, duplicate-submit tokens and their tags.
 */
public class StrutsPartsTest extends StrutsSpringTestCase {

	/**
	 * The message given for an exception that has no type of its own.
	 */
	private static final String GENERIC = "抱歉，目前网络出现不知名错误，可能连接用户过多，请稍候重新连接。";

	private String run(String uri) throws Exception {
		String body = executeAction(uri);
		// A forward leaves the body empty, so the forwarded URL is returned instead.
		return null == response.getForwardedUrl() ? body : response.getForwardedUrl();
	}

	private void fresh() {
		HttpSession session = request.getSession();
		// Re-initialising replaces the session too, so the old one is put back.
		initServletMockObjects();
		request.setSession(session);
	}

	public void testFailedActionAnswersTheJsonErrorBody() throws Exception {
		request.setParameter("name", "");
		// With an empty name and no JSON headers, the reply is still a JSON error body.
		JSONObject body = JSONObject.fromObject(run("/save.action"));
		assertEquals(GENERIC, body.getString("message"));
		// An akfAjaxResult of "2" marks the reply as a failure.
		assertEquals("2", body.getString("akfAjaxResult"));
	}

	public void testJsonValidation() throws Exception {
		request.addHeader("Accept", "application/json");
		request.setParameter("name", "");
		// A JSON request that fails validation is forwarded to the validation page.
		assertEquals("/validation.jsp", run("/save.action"));
		fresh();
		request.addHeader("Accept", "application/json");
		request.setParameter("name", "ok");
		request.setParameter("struts.validateOnly", "true");
		// A validate-only request goes to the same page, even with a valid name.
		assertEquals("/validation.jsp", run("/save.action"));
	}

	public void testThrownExceptionIsJsonErrorForJsonRequestsAndErrorPageOtherwise() throws Exception {
		request.setContentType("application/json; charset=UTF-8");
		request.addHeader("content-type", "application/json; charset=UTF-8");
		// A JSON content type gives the fixed prefix followed by the exception's own message.
		assertEquals("系统错误!错误信息:thrown by the action", JSONObject.fromObject(run("/fail.action")).getString("message"));
		fresh();
		request.addHeader("Accept", "application/json, text/plain");
		// An Accept header listing JSON first also gets the JSON error.
		assertEquals("2", JSONObject.fromObject(run("/fail.action")).getString("akfAjaxResult"));
		fresh();
		request.addHeader("Accept", "text/html, */*");
		// An HTML Accept header forwards to the error page instead.
		assertEquals("/error.jsp", run("/fail.action"));
		// The error page gets the exception message in the request attribute error.
		assertEquals("thrown by the action", request.getAttribute("error"));
		// the message, here echoing a request value, is quoted as a JSON string
		fresh();
		request.addHeader("Accept", "application/json, text/plain");
		request.setParameter("name", "say \"hi\" \\ </p>");
		// Quotes, backslashes and markup from the request value come back unchanged after JSON
		// parsing.
		assertEquals("系统错误!错误信息:thrown for say \"hi\" \\ </p>", JSONObject.fromObject(run("/fail.action")).getString("message"));
		// a message configured on the result is kept
		fresh();
		request.addHeader("Accept", "application/json, text/plain");
		// failFixed configures its own message on the result, and that message replaces the
		// prefixed one.
		assertEquals("保存失败，请重试", JSONObject.fromObject(run("/failFixed.action")).getString("message"));
	}

	public void testActionWithAJsonResultAnswersJsonErrorWithoutJsonHeaders() throws Exception {
		// The stack is borrowed from a real proxy, so findString below can read what the
		// interceptor puts on it.
		ValueStack stack = getActionProxy("/fail.action").getInvocation().getStack();
		MockActionProxy proxy = new MockActionProxy();
		proxy.setConfig(new ActionConfig.Builder("test", "plugin", SaveAction.class.getName())
				.addResultConfig(new ResultConfig.Builder(Action.SUCCESS, "com.googlecode.jsonplugin.JSONResult").build()).build());
		MockActionInvocation invocation = new MockActionInvocation() {
			@Override
			public String invoke() {
				// This invocation fails the moment it is invoked.
				throw new IllegalStateException("thrown by the action");
			}
		};
		invocation.setProxy(proxy);
		invocation.setStack(stack);
		// The interceptor catches the exception and returns the result name jsonError.
		assertEquals("jsonError", new ExceptionInterceptor().intercept(invocation));
		assertEquals("系统错误!错误信息:thrown by the action", stack.findString("message"));
	}

	private void submit(String token) {
		fresh();
		request.setParameter("struts.token.name", "struts.token");
		if (null != token) {
			// With no token value, the request stands for a form that has no token.
			request.setParameter("struts.token", token);
		}
	}

	public void testTokenTagAndCustmerInterceptorLetOneSubmitThrough() throws Exception {
		MockPageContext page = new MockPageContext(servletContext, request, response);
		// Setting the page context alone writes the hidden fields and stores the token in the
		// session.
		new TokenTag().setPageContext(page);
		String token = (String) request.getSession().getAttribute("struts.token");
		String html = response.getContentAsString();
		assertTrue(html.contains("name=\"struts.token.name\" value=\"struts.token\""));
		assertTrue(html.contains("name=\"struts.token\" value=\"" + token + "\""));
		submit(token);
		// The first submit with the stored token gets through.
		assertEquals("/saved.jsp", run("/tokenSubmit.action"));
		submit(token);
		// The same token a second time is rejected, so the token was used up.
		assertEquals("/error.jsp", run("/tokenSubmit.action"));
		submit(null);
		// A submit without any token is rejected.
		assertEquals("/error.jsp", run("/tokenSubmit.action"));
	}

	public void testKindTokenTagAndRewriteInterceptorAnswerAFreshTokenToJson() throws Exception {
		// a page rendered in a request, as the Struts filter prepares it
		ActionContext context = ActionContext.getContext();
		context.setParameters(new HashMap<String, Object>());
		context.setSession(new HashMap<String, Object>());
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(response);
		ServletActionContext.setServletContext(servletContext);
		request.setAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY, context.getValueStack());
		KindTokenTag tag = new KindTokenTag();
		tag.setPageContext(new MockPageContext(servletContext, request, response));
		tag.doStartTag();
		tag.doEndTag();
		// The tag stores the token in the context's session map, not in the mock HTTP session.
		String token = (String) context.getSession().get("struts.token");
		String html = response.getContentAsString();
		assertTrue(html, html.contains("name=\"struts.token.name\" value=\"struts.token\""));
		assertTrue(html, html.contains("name=\"struts.token\" value=\"" + token + "\""));
		// The token is copied into the HTTP session that the submits use.
		request.getSession().setAttribute("struts.token", token);
		submit(token);
		assertEquals("/saved.jsp", run("/tokenRewriteSubmit.action"));
		submit(token);
		assertEquals("/error.jsp", run("/tokenRewriteSubmit.action"));
		submit(token);
		request.addHeader("content-type", "application/json");
		// A JSON request with the used-up token gets a JSON body instead of the error page.
		JSONObject body = JSONObject.fromObject(run("/tokenRewriteSubmit.action"));
		String next = body.getString("struts.token");
		// The body holds a new token, different from the one just used.
		assertFalse(token.equals(next));
		submit(next);
		// The new token lets the next submit through.
		assertEquals("/saved.jsp", run("/tokenRewriteSubmit.action"));
	}

	private String messageFor(Exception e) throws Exception {
		// Creating the proxy sets up the ActionContext and value stack that doExAfter writes to.
		ActionProxy proxy = getActionProxy("/save.action");
		GeneralExceptionInterceptor.doExAfter(e);
		return proxy.getInvocation().getStack().findString("message");
	}

	public void testExceptionTypesGiveTheirMessages() throws Exception {
		// Each exception type maps to a fixed message of its own, and a GeneralException passes on
		// the message it carries.
		assertEquals("抱歉，数据处理过程发生错误，可能由于系统较为繁忙，请稍候重新尝试。", messageFor(new DataRetrievalFailureException("x")));
		assertEquals("自定义", messageFor(new GeneralException("100", "自定义")));
		assertEquals("抱歉，目前网络繁忙，请稍候重新连接。（空指针）", messageFor(new NullPointerException()));
		assertEquals("抱歉，目前网络繁忙，请稍候重新连接。（文件没有找到）", messageFor(new FileNotFoundException()));
		assertEquals("抱歉，目前网络繁忙，请稍候重新连接。（IO读取错）", messageFor(new IOException()));
		assertEquals("抱歉，目前网络繁忙，请稍候重新连接。（不支持的Encoding）", messageFor(new UnsupportedEncodingException()));
		assertEquals("抱歉，目前网络繁忙，请稍候重新连接。（无对象）", messageFor(new NoSuchObjectException("x")));
		assertEquals("抱歉，目前网络繁忙，请稍候重新连接。（远程调用失败）", messageFor(new RemoteException("x")));
		// A plain Exception matches no type and gets GENERIC.
		assertEquals(GENERIC, messageFor(new Exception()));
	}
}
