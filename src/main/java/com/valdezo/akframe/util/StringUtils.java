/*
 * String helpers for null and empty checks, concatenation, literal replacement, DB column to field
 * name conversion and parsing of KEY=VALUE lists. getEnConvertCn is splitStringToMap with a null
 * default and upper-cased keys.
 */
package com.valdezo.akframe.util;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONNull;

/**
 * <p>Title: 字符串工具类。</p>
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * 对象是否为null
	 */
	public static boolean isNull(Object obj) {
		return null == obj;
	}

	/**
	 * 对象是否不为null
	 */
	public static boolean isNotNull(Object obj) {
		return null != obj;
	}

	/**
	 * 字符串是否为null或空串
	 */
	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}

	/**
	 * 字符串是否不为null且不为空串
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 字符串是否为null或空串
	 */
	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}

	/**
	 * null（含JSON的null）转为空串，其他对象取toString
	 */
	public static String null2Str(Object obj) {
		// JSONNull is json-lib's JSON null, which is not Java null, so it needs its own check.
		return null == obj || obj instanceof JSONNull ? "" : obj.toString();
	}

	/**
	 * 将字符串重复n次
	 */
	public static String dupString(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 将各对象的字符串形式连接起来
	 */
	public static String objectCat(Object... objs) {
		StringBuilder sb = new StringBuilder();
		for (Object obj : objs) {
			// StringBuilder.append writes a null element as the text null.
			sb.append(obj);
		}
		return sb.toString();
	}

	/**
	 * 将src中出现的每一处from（按字面）替换为to
	 */
	public static String replaceWithAny(String src, String from, String to) {
		// A null source or an empty search string returns src as it is; String.replace matches
		// literally, not as a regex.
		if (null == src || isEmpty(from)) {
			return src;
		}
		return src.replace(from, to);
	}

	/**
	 * 数据库列名转为实体字段名，例如USER_NAME转为userName
	 */
	public static String dbCol2FieldName(String col) {
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		for (char c : col.toLowerCase().toCharArray()) {
			if (c == '_') {
				// Only an underscore after some output capitalises the next letter, so leading,
				// doubled and trailing underscores are dropped: _USER__NAME_ becomes userName.
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

	/**
	 * 解析编码表映射字符串，例如"COL=CODETABLE,COL2=TAB2"，键转为大写
	 */
	public static Map<String, String> getEnConvertCn(String str) {
		return splitStringToMap(str, null, false);
	}

	/**
	 * 解析"KEY=VALUE,..."形式的字符串，不含"="的项取defaultValue；caseSensitive为false时键转为大写
	 */
	public static Map<String, String> splitStringToMap(String str, String defaultValue, boolean caseSensitive) {
		Map<String, String> map = new HashMap<String, String>();
		if (isEmpty(str)) {
			return map;
		}
		// String.split drops trailing empty items, blank ones are skipped below, and a repeated
		// key keeps its last value. "col=CT, x" with default D and caseSensitive false gives
		// {COL=CT, X=D}; only keys change case.
		for (String item : str.split(",")) {
			if (item.trim().length() == 0) {
				continue;
			}
			int idx = item.indexOf('=');
			String key = (idx < 0 ? item : item.substring(0, idx)).trim();
			String value = idx < 0 ? defaultValue : item.substring(idx + 1).trim();
			map.put(caseSensitive ? key : key.toUpperCase(), value);
		}
		return map;
	}
}
