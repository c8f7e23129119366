/*
 * Describes one bean entry read from configure.xml: its class name, Spring id and BeanType, plus
 * the methods to run on it, each a Method with its Param list.
 */
package com.valdezo.akframe.configure.model;

import com.valdezo.akframe.configure.BeanType;
import java.util.List;

/**
 * configure.xml中配置的bean：类名、spring id、类型及需执行的方法
 */
public class Bean {

	private String className;
	private String id;
	private BeanType type;
	/**
	 * Null until set; each entry names one call and its arguments.
	 */
	private List<Method> methods;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public BeanType getType() {
		return type;
	}

	public void setType(BeanType type) {
		this.type = type;
	}

	public List<Method> getMethods() {
		return methods;
	}

	public void setMethods(List<Method> methods) {
		this.methods = methods;
	}

}
