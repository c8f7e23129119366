/*
 * Holds the per-query settings used when turning a result set into grid JSON: the key column, the
 * selected columns, per-column models, the dictionary tables to load, code mappings, date formats
 * and two column/field conversion flags. Comma-separated string setters parse their input into the
 * matching list or map. Names are upper-cased as they are stored, so lookups must use upper-case
 * keys. reset() empties every field so one instance can be reused for the next query.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DsParamBean {
	private String datetimeSetting;// 日期格式
	private Map<String, String> datetimeMap;
	private Map<String, Map<String, Object>> customCodeMap;// 自定义编码
	private String idName;// 主键列
	private String colListStr;// 列字符串
	private List<String> colList = new ArrayList<String>();
	private Map<String, ColModel> cmMap = new HashMap<String, ColModel>();// 每一列的定义
	private String tabListStr;// 需要获取编码表的数字字典集合，逗号分隔
	private List<String> tabList = new ArrayList<String>();
	// 编码表映射
	private String codeMapStr;
	private Map<String, String> codeMap = new HashMap<String, String>();
	private Map<String, String> fieldInfo;// 查询字段信息
	private boolean dbCol2Field;// 表字段转换为实体字段
	private boolean model2DbCol;// 实体字段转换为表字段

	public Map<String, Map<String, Object>> getCustomCodeMap() {
		return customCodeMap;
	}

	/**
	 * The key is upper-cased, so later lookups in getCustomCodeMap() must use the upper-case form.
	 */
	public void addCustomCodeMap(String key, Map<String, Object> map) {
		this.customCodeMap.put(key.toUpperCase(), map);
	}

	private void setCustomCodeMap(Map<String, Map<String, Object>> customCodeMap) {
		this.customCodeMap = customCodeMap;
	}

	public DsParamBean() {
		datetimeMap = new HashMap<String, String>();
		customCodeMap = new HashMap<String, Map<String, Object>>();
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String idName) {
		// Stored upper-cased; a null argument throws a NullPointerException here.
		this.idName = idName.toUpperCase();
	}

	public Map<String, ColModel> getCmMap() {
		return cmMap;
	}

	/**
	 * Keys are each model's name upper-cased, and a later model with the same name replaces an
	 * earlier one; a null list adds nothing.
	 */
	public void addColModel(List<ColModel> cmList) {
		if (cmList != null) {
			for (ColModel cm : cmList) {
				this.cmMap.put(cm.getName().toUpperCase(), cm);
			}
		}
	}

	/**
	 * The lookup is exact and not upper-cased, so callers must pass the upper-case name that
	 * addColModel stored.
	 */
	public ColModel getColModel(String name) {
		return cmMap.get(name);
	}

	public String getColListStr() {
		return colListStr;
	}

	/**
	 * Rebuilds colList from scratch, so it never keeps columns from an earlier call. For example "
	 * id, Name" gives [ID, NAME], while an empty string gives a list holding one empty entry.
	 */
	public void setColListStr(String colListStr) {
		this.colListStr = colListStr;
		String[] cols = this.colListStr.split(",");
		this.colList.clear();
		for (int i = 0; i < cols.length; i++) {
			String col = cols[i].toUpperCase().trim();
			colList.add(col);
		}
	}

	public List<String> getColList() {
		return colList;
	}

	public void setColList(List<String> colList) {
		this.colList = colList;
	}

	public String getTabListStr() {
		return tabListStr;
	}

	/**
	 * Unlike setColListStr, a null argument stores null but leaves the earlier tabList in place.
	 */
	public void setTabListStr(String tabListStr) {
		this.tabListStr = tabListStr;
		if (null != tabListStr) {
			String[] tabs = this.tabListStr.split(",");
			this.tabList.clear();
			for (int i = 0; i < tabs.length; i++) {
				String tab = tabs[i].toUpperCase().trim();
				tabList.add(tab);
			}
		}
	}

	public String getCodeMapStr() {
		return codeMapStr;
	}

	/**
	 * A null argument keeps both the old string and the old map.
	 */
	public void setCodeMapStr(String codeMapStr) {
		if (null == codeMapStr) {
			return;
		}
		this.codeMapStr = codeMapStr;
		// The old map is cleared before it is replaced, so a map obtained earlier from
		// getCodeMap() ends up empty.
		this.codeMap.clear();
		this.codeMap = StringUtils.getEnConvertCn(codeMapStr);
	}

	/**
	 * The collections created with the object are cleared in place rather than replaced, so
	 * references handed out earlier also see them empty.
	 */
	public void reset() {
		idName = null;
		colListStr = null;
		colList.clear();
		cmMap.clear();
		tabListStr = null;
		tabList.clear();
		codeMapStr = null;
		codeMap.clear();
		fieldInfo = null;
		dbCol2Field = false;
		model2DbCol = false;
		datetimeMap.clear();
		datetimeSetting = null;
		customCodeMap.clear();
	}

	public Map<String, String> getCodeMap() {
		return codeMap;
	}

	public List<String> getTabList() {
		return tabList;
	}

	public Map<String, String> getFieldInfo() {
		return fieldInfo;
	}

	public void setFieldInfo(Map<String, String> fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	public boolean isDbCol2Field() {
		return dbCol2Field;
	}

	public void setDbCol2Field(boolean dbCol2Field) {
		this.dbCol2Field = dbCol2Field;
	}

	public boolean isModel2DbCol() {
		return model2DbCol;
	}

	public void setModel2DbCol(boolean model2DbCol) {
		this.model2DbCol = model2DbCol;
	}

	public String getDatetimeSetting() {
		return datetimeSetting;
	}

	/**
	 * datetimeMap is replaced by the map that StringUtils.splitStringToMap builds from this
	 * setting, with "yyyy-MM-dd" and false as its other two arguments.
	 */
	public void setDatetimeSetting(String datetimeSetting) {
		this.datetimeSetting = datetimeSetting;
		this.datetimeMap = StringUtils.splitStringToMap(this.datetimeSetting,
				"yyyy-MM-dd", false);
	}

	public Map<String, String> getDatetimeMap() {
		return datetimeMap;
	}
}
