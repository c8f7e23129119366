/*
 * Paged-grid Struts action like FlexigridSearchAction, but built directly on ActionSupport, so no
 * session hook runs. The search comes from the subclass's doFlexigridSearch through a callback
 * given to FlexigridBaseService. Any failure goes to GeneralExceptionInterceptor and gives the
 * error result.
 */
package com.valdezo.akframe.core.action;

import com.opensymphony.xwork2.ActionSupport;
import com.valdezo.akframe.core.dao.impl.DsParamBean;
import com.valdezo.akframe.core.model.FlexigridResult;
import com.valdezo.akframe.core.service.FlexigridBaseService;
import com.valdezo.akframe.exception.GeneralExceptionInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 封装分页查询的处理逻辑
 * 
 */
public abstract class FlexigridSearchAction2 extends ActionSupport {
	@Qualifier("flexigridBaseService")
	@Autowired
	private FlexigridBaseService flexigridService;// service bean,用于封装DS处理的分页查询,自动注入
	private String flexigridResult;// 封装直接返回给页面的数据
	private DsParamBean paramBean = null;

	public FlexigridSearchAction2() {
	}

	public FlexigridSearchAction2(DsParamBean param) {
		this.paramBean = param;
	}

	public String execute() throws Exception {
		try {
			// The service's string is stored unparsed and unmodified, so it reaches the view
			// without any JSON check.
			setFlexigridResult(flexigridService
					.queryFlexigrid(new FlexigridSearchCallback() {

						@Override
						public FlexigridResult doInFlexigridSearch() {
							return doFlexigridSearch();
						}

					}));
			return "success";
		} catch (Exception e) {
			GeneralExceptionInterceptor.doExAfter(e);// AKFrame异常拦击器，产生最后处理过后的异常，同时异常根据异常返回相应的结果处理页面
			return "error";
		}

	}

	protected abstract FlexigridResult doFlexigridSearch();

	public void setFlexigridResult(String flexigridResult) {
		this.flexigridResult = flexigridResult;
	}

	public String getFlexigridResult() {
		return flexigridResult;
	}

}
