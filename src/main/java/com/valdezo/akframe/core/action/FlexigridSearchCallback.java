/*
 * Callback through which the grid service obtains a FlexigridResult from the calling action.
 */
package com.valdezo.akframe.core.action;

import com.valdezo.akframe.core.model.FlexigridResult;

public interface FlexigridSearchCallback {

	FlexigridResult doInFlexigridSearch();
	
}
