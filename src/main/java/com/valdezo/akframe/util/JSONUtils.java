/*
 * Maps a java.sql.Types code to the field type name used by ExtJS data fields.
 */
package com.valdezo.akframe.util;

import java.sql.Types;

/**
 * <p>Title: JSON工具类。</p>
 */
public final class JSONUtils {

	private JSONUtils() {
	}

	/**
	 * java.sql.Types对应的ExtJS字段类型
	 */
	public static String JSType(int sqlType) {
		switch (sqlType) {
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return "date";
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return "int";
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			return "float";
		case Types.BIT:
		case Types.BOOLEAN:
			return "boolean";
		// Character, binary, LOB and any unlisted codes all become string, while TIME and
		// TIMESTAMP count as date.
		default:
			return "string";
		}
	}
}
