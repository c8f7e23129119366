package com.valdezo.example;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import java.util.Map;

/**
 * The example's sign-in: puts the demo user into the session under the names the framework reads.
 * AkfBaseAction calls handle() (web.xml names it); as an interceptor it does the same for every
 * other action of the example.
 */
public class DemoUserSessionHandler extends AbstractInterceptor {

	public void handle() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		// These four keys are overwritten on every call, so every request runs as the same demo
		// user u01 of c01.
		session.put("AKF_MEMBER_ID", "u01");
		session.put("AKF_COMPANY_ID", "c01");
		session.put("ID", "u01");
		session.put("DEPTID", "d01");
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		// The session is filled before invoke(), so the action and the interceptors after this one
		// already see the user.
		handle();
		return invocation.invoke();
	}
}
