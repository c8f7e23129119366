/*
 * One argument of a configured method: a literal value with className naming its type, or ref
 * naming a Spring bean.
 */
package com.valdezo.akframe.configure.model;

/**
 * configure.xml中配置的方法参数：值、类型、spring引用
 */
public class Param {

	private String value;
	private String className;
	private String ref;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

}
