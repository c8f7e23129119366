package com.valdezo.example;

import com.valdezo.akframe.core.action.BaseAkfAction;
import com.valdezo.akframe.exception.GeneralException;

/**
 * Fails on an empty name (doAction), with a validate rule for the same field; fail() throws out of
 * the action for ExceptionInterceptor.
 */
public class CheckAction extends BaseAkfAction {

	/**
	 * Null until the request supplies a name; validate() and doAction() both treat null like a
	 * blank name.
	 */
	private String name;

	@Override
	public void validate() {
		// A name of only spaces counts as empty; the message is bound to the "name" field.
		if (null == name || name.trim().length() == 0) {
			addFieldError("name", "姓名不能为空");
		}
	}

	@Override
	protected String doAction() throws Exception {
		// Same test as validate(), so doAction() also rejects a blank name.
		if (null == name || name.trim().length() == 0) {
			throw new GeneralException("100001", "姓名不能为空");
		}
		return SUCCESS;
	}

	public String fail() {
		throw new IllegalStateException("演示异常");
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJson() {
		return "{\"akfAjaxResult\":\"0\",\"name\":\"" + name + "\"}";
	}
}
