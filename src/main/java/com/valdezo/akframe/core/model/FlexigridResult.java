/*
 * Carries one paged grid query to the code that runs it: the SQL or HQL text, its parameter
 * values, the shared search model and, optionally, data source parameters. Both constructors only
 * assign through the setters, so the object is a plain holder that checks nothing.
 */
package com.valdezo.akframe.core.model;

import com.valdezo.akframe.core.dao.impl.DsParamBean;
import com.valdezo.akframe.usermodel.BaseSearchModel;

import java.io.Serializable;
import java.util.List;

/**
 * <li>文件名称: com.valdezo.akframe.core.model.FlexigridResult.java </li>
 * <li>文件描述: 封装flexigrid查询结果 </li>
 */

public class FlexigridResult implements Serializable {
	/**
	 * sql/hql语句
	 */
	private String			sql;
	/**
	 * 查询参数
	 */
	private List<Object>	searchParams;
	/**
	 * 公共参数bean
	 */
	private BaseSearchModel	bsm;
	/**
	 *数据源参数
	 */
	private DsParamBean		paramBean;

	/**
	 * Leaves paramBean null; callers that need data source parameters use the four-argument
	 * constructor.
	 */
	public FlexigridResult(String sql, List searchParams, BaseSearchModel bsm) {
		this.setSql(sql);
		this.setSearchParams(searchParams);
		this.setBsm(bsm);
	}

	public FlexigridResult(String sql, List searchParams, BaseSearchModel bsm,
			DsParamBean paramBean) {
		this.setSql(sql);
		this.setSearchParams(searchParams);
		this.setBsm(bsm);
		this.setParamBean(paramBean);
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return this.sql;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through here.
	 */
	public void setSearchParams(List searchParams) {
		this.searchParams = searchParams;
	}

	public List getSearchParams() {
		return this.searchParams;
	}

	public void setBsm(BaseSearchModel bsm) {
		this.bsm = bsm;
	}

	public BaseSearchModel getBsm() {
		return this.bsm;
	}

	public DsParamBean getParamBean() {
		return paramBean;
	}

	public void setParamBean(DsParamBean paramBean) {
		this.paramBean = paramBean;
	}
}
