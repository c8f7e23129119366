package com.valdezo.akframe.core.dao;

/**
 * 功能：表字段的中文转换<br/>
 */
public interface ColToCN {
	/**
	 * 根据表和字段名得到该字段的代码值产生字段值的具体代码描述
	 *
	 * @param tableName String 表名（大写）
	 * @param columName String 字段名（大写）
	 * @return String 字段值的具体代码描述, 如果没有代码集与之对应, 返回null
	 */
	String getCodeValue(String tableName, String columName);

	/**
	 * 根据表和字段名得到该字段的中文名称
	 *
	 * @param tableName String 表名（大写）
	 * @param columName String 字段名（大写）
	 * @return String 返回查询到的字段中文名称, 如果没有字段与之对应, 返回null
	 */
	String getCnName(String tableName, String columName);

	/**
	 * 刷新所有表的字典
	 */
	void refresh();

	/**
	 * 刷新指定表名的表字典
	 */
	void refreshByTableName(String tableName);

}
