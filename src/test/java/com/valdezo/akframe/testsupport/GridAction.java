/*
 * Builds a filtered grid search for FlexigridSearchAction. doFlexigridSearch wraps the name
 * filter, the request's BaseSearchModel and a DsParamBean of column, id, code and date settings
 * into a FlexigridResult. The framework fills bsm through getModel and name through setName, so
 * both must be set before doFlexigridSearch is called.
 */
package com.valdezo.akframe.testsupport;

import com.opensymphony.xwork2.ModelDriven;
import com.valdezo.akframe.core.action.FlexigridSearchAction;
import com.valdezo.akframe.core.dao.impl.DsParamBean;
import com.valdezo.akframe.core.model.FlexigridResult;
import com.valdezo.akframe.usermodel.BaseSearchModel;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid search action as an application writes one: the request's BaseSearchModel and a filter.
 */
public class GridAction extends FlexigridSearchAction implements ModelDriven<BaseSearchModel> {

	private final BaseSearchModel bsm = new BaseSearchModel();
	private String name = "";

	@Override
	protected FlexigridResult doFlexigridSearch() {
		List<Object> params = new ArrayList<Object>();
		// The name is wrapped in % on both sides for LIKE, so the default empty name gives "%%",
		// which matches every non-null NAME.
		params.add("%" + name + "%");
		DsParamBean paramBean = new DsParamBean();
		paramBean.setColListStr("NAME,SEX,BIRTHDAY");
		paramBean.setIdName("ID");
		paramBean.setCodeMapStr("SEX=SEX");
		paramBean.setDatetimeSetting("BIRTHDAY=yyyy/MM/dd");
		return new FlexigridResult("select ID, NAME, SEX, BIRTHDAY from T_USER where NAME like ?", params, bsm, paramBean);
	}

	@Override
	public BaseSearchModel getModel() {
		return bsm;
	}

	public void setName(String name) {
		this.name = name;
	}
}
