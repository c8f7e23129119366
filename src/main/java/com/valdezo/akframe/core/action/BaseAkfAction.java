/*
 * Struts action base that runs doAction and, on any exception, hands it to
 * GeneralExceptionInterceptor and answers with the jsonError result.
 */
package com.valdezo.akframe.core.action;

import com.opensymphony.xwork2.ActionSupport;
import com.valdezo.akframe.exception.GeneralExceptionInterceptor;

@SuppressWarnings("serial")
public abstract class BaseAkfAction extends ActionSupport {
	public String execute() {
		try {
			// Whatever result doAction returns is used as is.
			return doAction();
		} catch (Exception e) {
			GeneralExceptionInterceptor.doExAfter(e);//AKFrame异常拦截器，产生最后处理过的异常，并根据异常返回相应的结果处理页面 
			return "jsonError";
		}
	}

	/**
	 * 处理本地ACTION的业务逻辑
	 * @return
	 * @throws Exception
	 */
	protected abstract String doAction() throws Exception;
}
