/*
 * Keeps a singleton in-memory cache of code-table rows (CacheModel) in three views that putToMap
 * fills together. table_key maps "TABLE.KEY" to one row, and table_codetype maps a table or
 * table.codetype key to a map from raw key to row. cacheModels lists every row for property scans.
 * Each lookup reads one view, while cleanCache and cleanCacheByTableName clear all three so they
 * stay in step.
 */
package com.valdezo.akframe.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 基础代码表缓存
 */
public class CacheService {
	/**
	 * Lazily created by getInstance; because that method is synchronized, concurrent first calls
	 * share one instance.
	 */
	private static CacheService cache = null;
	/**
	 * 根据key查询
	 */
	private Map<String, CacheModel> table_key = new ConcurrentHashMap<String, CacheModel>();
	/**
	 * 根据codetype查询
	 */
	private Map<String, Map<String, CacheModel>> table_codetype = new ConcurrentHashMap<String, Map<String, CacheModel>>();
	/**
	 * 同key,codetype缓存数据,但不进行索引,使用的时候需要单独筛选
	 */
	private List<CacheModel> cacheModels = new CopyOnWriteArrayList<CacheModel>();

	private CacheService() {

	}

	public static synchronized CacheService getInstance() {
		if (null == cache) {
			cache = new CacheService();
		}

		return cache;
	}

	/**
	 * 插入一条数据
	 * 
	 * @param cache
	 */
	public void putToMap(CacheModel cache) {
		// The key is the table name and akey, each trimmed and upper-cased, so " dept" with "01"
		// is stored as "DEPT.01". Putting the same pair again replaces the entry here, while
		// putToList appends a second copy.
		this.table_key.put(cache.getTablename().trim().toUpperCase() + "." + cache.getAkey().trim().toUpperCase(), cache);
		this.putCodetypeMap(cache);
		this.putToList(cache);

	}

	private void putCodetypeMap(CacheModel cache) {
		// The inner map is reused when the table/codetype key already exists and created
		// otherwise, then written back. Its entries are keyed by the raw akey, with no trimming or
		// case change.
		String mKey = buildCodetypeKey(cache.getTablename(), cache.getCodetype());
		Map<String, CacheModel> temp = null;
		if (this.table_codetype.containsKey(mKey)) {
			temp = this.table_codetype.get(mKey);
		}
		else {
			temp = new HashMap<String, CacheModel>();
		}
		temp.put(cache.getAkey(), cache);
		this.table_codetype.put(mKey, temp);
	}

	private void putToList(CacheModel cache) {
		this.cacheModels.add(cache);
	}

	// 根据表跟codetype获取表中记录缓存索引键值
	public static String buildCodetypeKey(String tableName, String codeType) {
		// Only the table name is trimmed and upper-cased; codetype is appended as given. So ("
		// dept ", "A1") yields "DEPT.A1", and a null or empty codetype yields just "DEPT".
		return null != codeType && !"".equals(codeType) ? tableName.trim().toUpperCase() + "." + codeType : tableName.trim().toUpperCase();
	}

	/**
	 * 根据表和字段获取字段值
	 * 
	 * @param tableName
	 * @param key
	 * @return
	 */
	public String getCodeValue(String tableName, String key) {
		// Null or blank arguments and unknown keys both give an empty string, so a caller cannot
		// tell a missing row from a row with an empty value.
		if (null != tableName && !"".equals(tableName) && null != key && !"".equals(key)) {
			String keyWord = tableName.trim().toUpperCase() + "." + key.trim().toUpperCase();
			if (this.table_key.containsKey(keyWord)) {
				return this.table_key.get(keyWord).getAvalue();
			}
			else {
				return "";
			}
		}
		else {
			return "";
		}
	}

	/**
	 * 根据表和key获取模型实体
	 * 
	 * @param tableName
	 * @param key
	 * @return
	 */
	public CacheModel getCodeModel(String tableName, String key) {
		if (null != tableName && !"".equals(tableName) && null != key && !"".equals(key)) {
			String keyWord = tableName.trim().toUpperCase() + "." + key.trim().toUpperCase();
			if (this.table_key.containsKey(keyWord)) {
				return this.table_key.get(keyWord);
			}
			else {
				// A missing row gives a fresh empty CacheModel rather than null, here and for
				// blank arguments below.
				return new CacheModel();
			}
		}
		else {
			return new CacheModel();
		}
	}

	/**
	 * 根据参数条件获取所有匹配该条件的缓存数据
	 * 
	 * @param propertys
	 * @return
	 */
	public List<CacheModel> getCodeModelByPropertys(Map<String, String> propertys) {
		// A null or empty condition map returns null, whereas conditions that match no row return
		// an empty list.
		if (null == propertys || propertys.isEmpty()) {
			return null;
		}
		List<CacheModel> matchList = new ArrayList<CacheModel>();
		boolean isMatch = true;
		for (CacheModel model : cacheModels) {
			isMatch = true;
			Iterator<Map.Entry<String, String>> params = propertys.entrySet().iterator();
			while (params.hasNext()) {
				Map.Entry<String, String> param = params.next();
				// A row must pass checkProperty for every entry; the first failure stops checking
				// that row.
				if (!model.checkProperty(param.getKey(), param.getValue())) {
					isMatch = false;
					break;
				}
			}
			if (isMatch) {
				matchList.add(model);
			}
		}
		return matchList;
	}

	/**
	 * 按照表名和Codetype查询全部的数据
	 * 
	 * @param tableName
	 * @param codeType
	 * @return
	 */
	public Iterator<CacheModel> getCodeTypeList(String tableName, String codeType) {

		if (null != tableName && !"".equals(tableName)) {
			String mKey = buildCodetypeKey(tableName, codeType);
			if (this.table_codetype.containsKey(mKey)) {
				// The iterator runs over the live values of the stored inner map, not over a copy.
				return this.table_codetype.get(mKey).values().iterator();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}

	}

	/**
	 * 根据条件过滤查询的数据
	 * 
	 * @param dataList
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public Iterator<CacheModel> filterByField(Iterator<CacheModel> dataList, String fieldName, String value) {
		// A blank field name returns null. Otherwise the given iterator is drained, and only rows
		// whose loadProperty value equals value are kept.
		if (null == fieldName || "".equals(fieldName)) {
			return null;
		}
		else {
			List<CacheModel> result = new ArrayList<CacheModel>();
			while (dataList.hasNext()) {
				CacheModel model = dataList.next();
				String fieldValue = model.loadProperty(fieldName);
				if (fieldValue.equals(value)) {
					result.add(model);
				}
			}
			return result.iterator();
		}

	}

	public void cleanCache() {
		this.table_codetype.clear();
		this.table_key.clear();
		this.cacheModels.clear();
	}

	public void cleanCacheByTableName(String tableName) {
		if (null == tableName || tableName.trim().equals("")) {
			return;
		}

		// Matching keys are gathered first and removed afterwards by removeMapItem, rather than
		// removed while the key set is being iterated.
		Iterator<String> it = this.table_key.keySet().iterator();
		String key = "";
		String[] parts = null;
		List<String> itemList = new ArrayList<String>();
		// split takes a regex, so the dot must be escaped
		String dot = "\\.";
		while (it.hasNext()) {
			key = it.next();
			parts = key.split(dot);
			if (null != parts && parts.length > 0) {
				// Only the segment before the first dot is compared, so "dept" removes "DEPT.01"
				// and "DEPT" but leaves "DEPT2.01".
				if (parts[0].equals(tableName.toUpperCase())) {

					itemList.add(key);

				}
			}
		}
		removeMapItem(this.table_key, itemList);

		it = this.table_codetype.keySet().iterator();

		itemList = new ArrayList<String>();
		while (it.hasNext()) {
			key = it.next();
			parts = key.split(dot);
			if (null != parts && parts.length > 0) {
				if (parts[0].equals(tableName.toUpperCase())) {

					itemList.add(key);
				}
			}
		}

		removeMapItem(this.table_codetype, itemList);

		List<CacheModel> removeModels = new ArrayList<CacheModel>();
		for (CacheModel model : cacheModels) {
			// The list has no keys, so each row is matched on its own trimmed, upper-cased table
			// name.
			if (null != model && null != model.getTablename() && model.getTablename().trim().toUpperCase().equals(tableName.toUpperCase())) {
				removeModels.add(model);
			}
		}
		this.cacheModels.removeAll(removeModels);
	}

	public static void removeMapItem(Map srcMap, List<String> itemList) {
		if (null == srcMap || null == itemList || itemList.size() == 0) {
			return;
		}
		for (String item : itemList) {
			// Null and empty names are skipped; names absent from the map remove nothing.
			if (StringUtils.isNotEmpty(item)) {
				srcMap.remove(item);
			}
		}
	}

	public static void main(String[] args) {
		System.out.println("12315642".toUpperCase());
	}
}
