/*
 * Paged-grid Struts action: execute hands FlexigridBaseService a callback that runs the subclass's
 * doFlexigridSearch. It parses the returned JSON, lets doModifyGridResult adjust it, and stores
 * the text in flexigridResult for the view to read. Any failure goes to
 * GeneralExceptionInterceptor and gives the error result.
 */
package com.valdezo.akframe.core.action;

import com.valdezo.akframe.core.dao.impl.DsParamBean;
import com.valdezo.akframe.core.model.FlexigridResult;
import com.valdezo.akframe.core.service.FlexigridBaseService;
import com.valdezo.akframe.exception.GeneralExceptionInterceptor;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 封装分页查询的处理逻辑
 * 
 */
public abstract class FlexigridSearchAction extends AkfBaseAction{

	@Qualifier("flexigridBaseService")
	@Autowired
	private FlexigridBaseService flexigridService;//service bean,用于封装DS处理的分页查询,自动注入
	private String flexigridResult;//封装直接返回给页面的数据
	private DsParamBean paramBean = null;//封装DS查询的bean
	public FlexigridSearchAction(){
	}
	
	
	public FlexigridSearchAction(DsParamBean param){
		this.paramBean = param;
	}
	
	public String execute() throws Exception {
		try{
			String gridJson=flexigridService.queryFlexigrid(new FlexigridSearchCallback(){
				
				@Override
				public FlexigridResult doInFlexigridSearch() {
					return doFlexigridSearch();
				}
				
				
			});
			// The service's string must be a JSON object; otherwise JSONObject.fromObject throws
			// and the action answers with error.
			JSONObject gridResult=doModifyGridResult(JSONObject.fromObject(gridJson));
			setFlexigridResult(gridResult.toString());
			return "success";
		} catch (Exception e) {
			GeneralExceptionInterceptor.doExAfter(e);//AKFrame异常拦击器，产生最后处理过后的异常，同时异常根据异常返回相应的结果处理页面 
			return "error";
		}
	}

	/**
	 * Returns its input unchanged; subclasses may override it to add or rewrite fields before
	 * serialisation.
	 */
	protected JSONObject doModifyGridResult(JSONObject gridResult) {
		return gridResult;
	}

	protected abstract FlexigridResult doFlexigridSearch();
	
	public void setFlexigridResult(String flexigridResult) {
		this.flexigridResult = flexigridResult;
	}


	public String getFlexigridResult() {
		return flexigridResult;
	}
	
	
}
