/*
 * Holds one row of a cached code table: the table it belongs to, its code, code type and value,
 * plus ten free string properties. loadProperty and checkProperty read any of these fields by
 * property name through a Spring BeanWrapper. A caller can therefore choose a field, such as
 * property3, from a string known only at runtime, without one getter call per field.
 */
package com.valdezo.akframe.cache;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * 基础代码表缓存的一行：表名、代码、代码类型、代码值及扩展属性1~10
 */
public class CacheModel {

	private String tablename;
	private String akey;
	private String codetype;
	private String avalue;
	private String property1;
	private String property2;
	private String property3;
	private String property4;
	private String property5;
	private String property6;
	private String property7;
	private String property8;
	private String property9;
	private String property10;

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getAkey() {
		return akey;
	}

	public void setAkey(String akey) {
		this.akey = akey;
	}

	public String getCodetype() {
		return codetype;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	public String getAvalue() {
		return avalue;
	}

	public void setAvalue(String avalue) {
		this.avalue = avalue;
	}

	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public String getProperty2() {
		return property2;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public String getProperty3() {
		return property3;
	}

	public void setProperty3(String property3) {
		this.property3 = property3;
	}

	public String getProperty4() {
		return property4;
	}

	public void setProperty4(String property4) {
		this.property4 = property4;
	}

	public String getProperty5() {
		return property5;
	}

	public void setProperty5(String property5) {
		this.property5 = property5;
	}

	public String getProperty6() {
		return property6;
	}

	public void setProperty6(String property6) {
		this.property6 = property6;
	}

	public String getProperty7() {
		return property7;
	}

	public void setProperty7(String property7) {
		this.property7 = property7;
	}

	public String getProperty8() {
		return property8;
	}

	public void setProperty8(String property8) {
		this.property8 = property8;
	}

	public String getProperty9() {
		return property9;
	}

	public void setProperty9(String property9) {
		this.property9 = property9;
	}

	public String getProperty10() {
		return property10;
	}

	public void setProperty10(String property10) {
		this.property10 = property10;
	}

	/**
	 * 按属性名取值，未设置时返回""
	 */
	public String loadProperty(String name) {
		// A new wrapper is built on each call. Names follow the JavaBean getters, such as "avalue"
		// or "property7", and Spring also accepts nested paths.
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(this);
		// An unknown or unreadable name yields null instead of an exception, so
		// loadProperty("property11") returns "" just as an unset property1 does.
		Object value = bw.isReadableProperty(name) ? bw.getPropertyValue(name) : null;
		// Non-null values go through toString; all fields here are Strings, so in practice the
		// value comes back unchanged.
		return null == value ? "" : value.toString();
	}

	/**
	 * 属性值是否等于value
	 */
	public boolean checkProperty(String name, String value) {
		// A null value is compared as "", so checkProperty("property2", null) is true when
		// property2 is null or empty. Any name that cannot be read also matches a null or ""
		// value.
		return loadProperty(name).equals(null == value ? "" : value);
	}
}
