package com.valdezo.akframe.core.dao;

/**
* 功能：hibernate类型<br/>
*/
public enum HibernateType {
	/**
	 * Each constant names the Java type used to read one column of a native SQL result, keyed by
	 * column alias in the hibernateTypeMap arguments of Dao.
	 */
	S,//String类型
	L,//Long类型
	I,//Integer类型
	DT,//Date类型
	BD,//BigDecimal类型
	F,//Float类型
	DL,//Double类型
	BY;//Boolean类型
}
