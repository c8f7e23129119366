/*
 * Same execute wrapper as BaseAkfAction, but built on AkfBaseAction, so the web.xml session hook
 * runs when each action is constructed, before doAction.
 */
package com.valdezo.akframe.core.action;

import com.valdezo.akframe.exception.GeneralExceptionInterceptor;

/**
 * action基类。所有的逻辑都在doAction中实现，在异常的情况下返回结果为gobalResult中定义的jsonError
 * 
 */
@Deprecated
public abstract class BaseFrameAction extends AkfBaseAction {
	public String execute(){
	  try{
		return doAction();
	  } catch (Exception e) {
			GeneralExceptionInterceptor.doExAfter(e);//AKFrame异常拦击器，产生最后处理过后的异常，同时异常根据异常返回相应的结果处理页面 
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
