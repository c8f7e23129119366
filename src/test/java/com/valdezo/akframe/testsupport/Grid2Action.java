/*
 * Supplies a fixed search to FlexigridSearchAction2: the SQL with one bound value and bsm. bsm is
 * the same object getModel hands the framework, so values set on the request reach the search.
 */
package com.valdezo.akframe.testsupport;

import com.opensymphony.xwork2.ModelDriven;
import com.valdezo.akframe.core.action.FlexigridSearchAction2;
import com.valdezo.akframe.core.model.FlexigridResult;
import com.valdezo.akframe.usermodel.BaseSearchModel;
import java.util.Collections;

/**
 * The same search through FlexigridSearchAction2, without a param bean.
 */
public class Grid2Action extends FlexigridSearchAction2 implements ModelDriven<BaseSearchModel> {

	private final BaseSearchModel bsm = new BaseSearchModel();

	@Override
	protected FlexigridResult doFlexigridSearch() {
		// The one placeholder takes the single list element, and unlike GridAction no DsParamBean
		// is passed.
		return new FlexigridResult("select ID, NAME from T_USER where SEX = ?", Collections.<Object>singletonList("2"), bsm);
	}

	@Override
	public BaseSearchModel getModel() {
		return bsm;
	}
}
