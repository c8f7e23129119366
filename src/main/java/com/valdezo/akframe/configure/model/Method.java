/*
 * One method entry of a configured bean: the method name and the ordered Param list that gives its
 * arguments.
 */
package com.valdezo.akframe.configure.model;

import java.util.List;

/**
 * configure.xml中配置的方法：方法名及参数
 */
public class Method {

	private String name;
	private List<Param> params;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Param> getParams() {
		return params;
	}

	public void setParams(List<Param> params) {
		this.params = params;
	}

}
