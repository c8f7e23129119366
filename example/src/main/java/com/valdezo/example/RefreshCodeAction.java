package com.valdezo.example;

import com.valdezo.akframe.core.action.BaseAkfAction;
import com.valdezo.akframe.core.dao.ColToCN;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Refreshes one code table by name; the cluster advice broadcasts the call to the other nodes.
 */
public class RefreshCodeAction extends BaseAkfAction {

	@Autowired
	private ColToCN colToCN;
	/**
	 * Null when the request carries no table parameter; it is passed on as is.
	 */
	private String table;

	@Override
	protected String doAction() throws Exception {
		// Refreshes only the named table, not the whole code cache.
		colToCN.refreshByTableName(table);
		return SUCCESS;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getJson() {
		return "{\"akfAjaxResult\":\"0\",\"table\":\"" + table + "\"}";
	}
}
