/*
 * Reads a JDBC ResultSet fully into memory when constructed, then serves its rows as XML, as
 * several JSON layouts for grid widgets, or as per-row detail objects. Construction first records
 * each column's JDBC metadata and maps upper-cased column names to positions. It then reads every
 * remaining row into a list of typed values, widening each column's stored pixel width as values
 * are measured. For columns of a database object type, attribute names are looked up once per type
 * in a shared static cache, so later output can flatten each object into "column.attribute"
 * entries. The custom-grid and detail methods take a DsParamBean that chooses the id column,
 * visible columns, date patterns and code tables, and code values are translated through the
 * Spring bean "colToCN" or a per-call map.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.configure.SpringContextUtil;
import com.valdezo.akframe.core.dao.ColToCN;
import com.valdezo.akframe.core.dao.ColumnMetaData;
import com.valdezo.akframe.core.dao.DataSet;
import com.valdezo.akframe.core.dao.MeasurePix;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.util.ClassUtils;
import com.valdezo.akframe.util.DateUtils;
import com.valdezo.akframe.util.JSONUtils;
import com.valdezo.akframe.util.NumberUtils;
import com.valdezo.akframe.util.StringUtils;
import com.valdezo.akframe.util.UtilConstants;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * All state is filled by the constructor. The output methods then read it, but some also change
 * it: doDateTimeField widens column pixel widths, and the custom grid grows ColProp widths.
 */
public class DataSetImpl implements DataSet {
	private final Logger logger = Logger.getLogger(DataSetImpl.class);
	/**
	 * Translates column names to display names and code values to their text; taken from the
	 * Spring context during initDataSet.
	 */
	private ColToCN col2cn;
	/**
	 * pageNo is stored as given and echoed as "page" in genGridJSON and genCtsGridJSON.
	 */
	int pageNo = 0;
	int rowsPerPage = 0;

	/**
	 * iAllRows is the total supplied by the caller and is reported as "total" or "results". irows
	 * counts the rows actually read. icols stays -1 until the metadata has been read.
	 */
	int iAllRows = 0;
	int irows = 0;
	int icols = -1;

	/**
	 * One ArrayList per row, with values in column order and typed by getRow.
	 */
	List<ArrayList> data;
	/**
	 * Maps the upper-cased column name to its zero-based Integer position. With a duplicate column
	 * name, the later position wins.
	 */
	HashMap nameToId;
	/**
	 * Column names as the driver returned them, in position order; used as the XML element names
	 * and the JSON keys.
	 */
	ArrayList<String> colNames;
	/**
	 * Parallel to colNames. Each entry's pixWidth only grows, through measureWidth.
	 */
	ArrayList<ColumnMetaData> colMetaData;

	MeasurePix mPix = null;

	/**
	 * Per instance: column name to the attribute names of a struct column. Its presence is what
	 * makes the grid methods flatten a column, and its size fixes how many attributes are written.
	 */
	Map<String, List<String>> structColFieldInfo = new HashMap<String, List<String>>();

	/**
	 * Shared by all instances and keyed by the full type name. An entry is replaced only when
	 * getStruct is forced.
	 */
	public static Map<String, List<String>> structMap = new ConcurrentHashMap<String, List<String>>();

	/**
	 * The connection behind the ResultSet's statement; only getStruct uses it.
	 */
	private Connection conn;
	/**
	 * Lists the attribute names of one object type from the Oracle data dictionary view
	 * user_type_attrs, in attribute order.
	 */
	private final String sql = "select t.attr_name ATTRNAME,t.attr_type_name ATTRTYPENAME from user_type_attrs t where type_name = ? ORDER BY T.ATTR_NO ASC";

	/**
	 * Returns the cached attribute names unless isforce is set, in which case the query runs and
	 * the cache entry is replaced. A type with no rows caches an empty list.
	 */
	private List<String> getStruct(String structName, boolean isforce) throws SQLException {
		if (!structMap.containsKey(structName) || isforce) {
			// The schema prefix is dropped for the query only. For example, "HR.ADDR_T" queries
			// "ADDR_T" but is cached under "HR.ADDR_T".
			int ind = structName.lastIndexOf(".");
			String paramName = structName;
			if (ind > -1) {
				paramName = structName.substring(ind + 1, structName.length());
			}
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, paramName.toUpperCase());
			ResultSet rs = ps.executeQuery();
			List<String> ls = new ArrayList<String>();
			while (rs.next()) {
				String name = rs.getString("ATTRNAME");
				ls.add(name);
			}
			rs.close();
			ps.close();
			structMap.put(structName, ls);
		}
		return structMap.get(structName);
	}

	/**
	 * Unpaged form: passes zero page number and size, so getRows(rs) is used.
	 */
	public DataSetImpl(ResultSet rs, int allrows) {
		initDataSet(rs, 0, 0, allrows);
	}

	/**
	 * Both getRows variants read every remaining row of rs, so the rows kept are whatever rs still
	 * yields. pageNumber is only stored, for output.
	 */
	public DataSetImpl(ResultSet rs, int pageNumber, int pageCount, int allrows) {
		initDataSet(rs, pageNumber, pageCount, allrows);
	}

	/**
	 * Order matters: the connection must be set before the column loop, because struct lookups use
	 * it. Column metadata must be complete before any row is read, because getRow switches on it.
	 * A failure to get the connection is only printed; any later exception becomes a
	 * GeneralException with code 900101.
	 */
	private void initDataSet(ResultSet rs, int pageNumber, int pageCount,
			int allrows) {
		try {
			this.conn = rs.getStatement().getConnection();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		this.iAllRows = allrows;
		// Requires a Spring bean named "colToCN"; matchTableColName and the code translations
		// depend on it.
		col2cn = (ColToCN) SpringContextUtil.getBean("colToCN");
		pageNo = pageNumber;
		rowsPerPage = pageCount;
		mPix = new MeasurePix();
		nameToId = new HashMap();
		colNames = new ArrayList<String>();
		colMetaData = new ArrayList<ColumnMetaData>();
		try {
			ResultSetMetaData rmd = rs.getMetaData();
			icols = rmd.getColumnCount();
			// JDBC columns are 1-based while the lists are 0-based, hence i + 1 on every metadata
			// call.
			for (int i = 0; i <= icols - 1; i++) {
				String field = rmd.getColumnName(i + 1);
				// Upper-cased so that getIdFromName can match a name regardless of case.
				nameToId.put(field.toUpperCase(), new Integer(i));
				colNames.add(field);

				ColumnMetaData cmd = new ColumnMetaData();
				cmd.setAutoIncrement(rmd.isAutoIncrement(i + 1));
				cmd.setCaseSensitive(rmd.isCaseSensitive(i + 1));
				cmd.setCatalogName(rmd.getCatalogName(i + 1));
				cmd.setColumnClassName(rmd.getColumnClassName(i + 1));
				cmd.setColumnDisplaySize(rmd.getColumnDisplaySize(i + 1));
				cmd.setColumnLabel(rmd.getColumnLabel(i + 1));
				cmd.setColumnName(rmd.getColumnName(i + 1));
				cmd.setColumnnId(i + 1);
				cmd.setColumnType(rmd.getColumnType(i + 1));
				cmd.setColumnTypeName(rmd.getColumnTypeName(i + 1));
				cmd.setCurrency(rmd.isCurrency(i + 1));
				cmd.setDefinitelyWritable(rmd.isDefinitelyWritable(i + 1));
				cmd.setNullable(rmd.isNullable(i + 1));
				cmd.setPrecision(rmd.getPrecision(i + 1));
				cmd.setReadOnly(rmd.isReadOnly(i + 1));
				cmd.setScale(rmd.getScale(i + 1));
				cmd.setSchemaName(rmd.getSchemaName(i + 1));
				cmd.setSearchable(rmd.isSearchable(i + 1));
				cmd.setSigned(rmd.isSigned(i + 1));
				cmd.setTableName(rmd.getTableName(i + 1));
				cmd.setWritable(rmd.isWritable(i + 1));
				colMetaData.add(cmd);
				// Attribute names are loaded here so struct columns can be flattened into
				// "column.attribute" keys later. A failed lookup is ignored, and getRow then falls
				// back to positional names.
				if (cmd.getColumnType() == Types.STRUCT) {
					try {
						structColFieldInfo.put(field,
								this.getStruct(cmd.getColumnTypeName(), false));
					} catch (SQLException e) {

					}
				}
			}
			if (pageNumber > 0 && pageCount > 0) {
				data = getRows(rs, pageNumber, pageCount);
			} else {
				data = getRows(rs);
			}
		} catch (Exception e) {
			throw new GeneralException("900101", "数据集读取异常", e);
		}
	}

	/**
	 * Reads all remaining rows and resets and recounts irows, so irows equals data.size()
	 * afterwards.
	 */
	private List getRows(ResultSet rs) throws Exception {
		List result = new ArrayList();
		irows = 0;
		while (rs.next()) {
			List row = getRow(rs);
			result.add(row);
			irows++;
		}
		return result;
	}

	/**
	 * pageno and pagerows are not read here, so the result matches getRows(rs).
	 */
	private List getRows(ResultSet rs, int pageno, int pagerows)
			throws Exception {
		List result = new ArrayList();
		irows = 0;
		while (rs.next()) {
			irows++;
			List row = getRow(rs);
			result.add(row);
		}
		return result;
	}

	/**
	 * Converts each column by its JDBC type and measures a text form of the value, so each
	 * column's pixWidth ends as the widest value seen. Nulls are measured with placeholders: 6
	 * spaces for CHAR, 10 zeros for numbers, 10 spaces for text, and a fixed sample date-time for
	 * dates.
	 */
	private ArrayList getRow(ResultSet rs) throws Exception {
		ArrayList row = new ArrayList();
		String tmpstr;

		long rsi;
		double adb;
		String atstr;
		for (int i = 1; i <= icols; i++) {
			ColumnMetaData cmd = colMetaData.get(i - 1);
			Date adate, adatetime;
			switch (cmd.getColumnType()) {
			case Types.CHAR:
				tmpstr = rs.getString(i);
				if (rs.wasNull()) {
					row.add(null);
					measureWidth(StringUtils.dupString(" ", 6), cmd);
				} else {
					row.add(tmpstr);
					measureWidth(tmpstr, cmd);
				}
				break;
			case Types.STRUCT:
				// The raw Struct is kept. If the constructor loaded no names, the first non-null
				// struct supplies positional names: 3 attributes give "_0", "_1" and "_2". Struct
				// columns never change pixWidth.
				Struct st = (Struct) rs.getObject(i);
				row.add(rs.getObject(i));
				if (null != st)
					if (!structColFieldInfo.containsKey(cmd.getColumnName())) {
						List<String> tmpfieldName = new ArrayList<String>();
						for (int ix = 0; ix < st.getAttributes().length; ix++) {
							tmpfieldName.add("_" + ix);
						}
						structColFieldInfo.put(cmd.getColumnName(),
								tmpfieldName);
					}
				break;
			case Types.BIT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.SMALLINT:
				// Values are read as long; a BIGINT is kept as Long, the smaller types as Integer.
				rsi = rs.getLong(i);
				if (rs.wasNull()) {
					row.add(null);
					measureWidth("0000000000", cmd);
				} else {
					// The int cast is applied only to BIT, TINYINT and SMALLINT, whose values fit
					// in an int.
					row.add(cmd.getColumnType() == Types.BIGINT ? (Object) new Long(rsi) : new Integer((int) rsi));
					measureWidth(Long.toString(rsi), cmd);
				}
				break;
			case Types.REAL:
			case Types.NUMERIC:
			case Types.FLOAT:
			case Types.DOUBLE:
				// NUMERIC is read through getDouble, so its values are held as Double with double
				// precision.
				adb = rs.getDouble(i);
				if (rs.wasNull()) {
					row.add(null);
					measureWidth("0000000000", cmd);
				} else {
					row.add(new Double(adb));
					measureWidth(new Double(adb).toString(), cmd);
				}
				break;
			case Types.DATE:

				// Read as a Timestamp, so a DATE keeps its time of day and is stored as a
				// java.util.Date subtype.
				adate = rs.getTimestamp(i);
				row.add(adate);
				measureWidth(
						(adate == null) ? "2009-10-18 21:21:00" : DateUtils
								.date2Str(adate, UtilConstants.DEFAULT_DATE_FORMAT), cmd);
				break;
			case Types.TIMESTAMP:
			case Types.TIME:
				adatetime = rs.getTimestamp(i);

				row.add(adatetime);
				measureWidth((adatetime == null) ? "2009-10-18 21:21:00"
						: DateUtils.date2Str(adatetime, UtilConstants.DEFAULT_DATE_FORMAT), cmd);
				break;
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
			// Any type not listed above is read as a String.
			default:
				atstr = rs.getString(i);
				if (rs.wasNull()) {
					row.add(null);
					measureWidth(StringUtils.dupString(" ", 10), cmd);
				} else {
					row.add(atstr);
					measureWidth(atstr, cmd);
				}

			}
		}
		return row;
	}

	/**
	 * Text pixel width, capped at 500.
	 */
	private int getStringDisplayWidth(String str) {
		int pixWidth = mPix.measurePixWidth(str);
		return (pixWidth > 500) ? 500 : pixWidth;
	}

	/**
	 * Returns the larger of the text width and the column's widest value, capped at 500, without
	 * storing it. For example, a header of 80 against a pixWidth of 620 gives 500.
	 */
	private int measureDisplayWidth(String str, ColumnMetaData cmd) {
		int pixWidth = mPix.measurePixWidth(str);
		int ret = NumberUtils.getMax(pixWidth, cmd.getPixWidth());
		return (ret > 500) ? 500 : ret;
	}

	/**
	 * Grows the column's pixWidth only, and without a cap.
	 */
	private void measureWidth(String str, ColumnMetaData cmd) {
		int pixWidth = mPix.measurePixWidth(str);
		cmd.setPixWidth(NumberUtils.getMax(pixWidth, cmd.getPixWidth()));
	}

	/**
	 * Resolves the name case-insensitively, then reads by position.
	 */
	@Override
	public Object getValue(int rowno, String name) {
		int id = getIdFromName(name);
		return getValue(rowno, id);
	}

	@Override
	public Object getValue(int rowno, int id) {
		// Both indexes are zero-based; an index out of range throws IndexOutOfBoundsException.
		ArrayList rowList = (ArrayList) data.get(rowno);
		return rowList.get(id);
	}

	/**
	 * Wraps the data element from genDataXml in a dataset element.
	 */
	public String genXml() {
		StringBuffer result = new StringBuffer();
		result.append("<dataset>");
		result.append(genDataXml());
		result.append("</dataset>");
		return result.toString();
	}

	/**
	 * generate only the data part of xml.
	 */
	private String genDataXml() {
		StringBuffer result = new StringBuffer();
		Iterator iter;
		int i, rcnt;

		result.append("<data>");
		iter = data.iterator();
		ArrayList alRow = null;
		// The column count comes from colNames, so every row is written with all its columns.
		rcnt = colNames.size();
		while (iter.hasNext()) {
			result.append("<row>\n");
			alRow = (ArrayList) iter.next();
			// A null value is written as an empty element; names and values are written without
			// XML escaping.
			for (i = 0; i < rcnt; i++) {
				String fValue = StringUtils.null2Str(alRow.get(i));
				result.append("<" + colNames.get(i) + ">");
				result.append(fValue);
				result.append("</" + colNames.get(i) + ">\n");
			}
			result.append("</row>\n");
		}
		result.append("</data>");

		return result.toString();
	}

	/**
	 * generate the metadata of xml
	 */
	private String genFieldsXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<fields>");
		sb.append("<fields>");
		return sb.toString();
	}

	/**
	 * generate the xml documents with metadata
	 */
	public String genXMLWithMetadata() {
		StringBuffer result = new StringBuffer();

		result.append("<dataset>");
		result.append(genDataXml());
		result.append("</dataset>");
		return result.toString();
	}

	/**
	 * generate JSON for ExtJS: the rows under "data", the field types under
	 * "fields" and the column headers under "columns"
	 */
	public JSON genJSON() {
		JSONObject json = new JSONObject();

		// Each row becomes a positional JSON array, in the same order as the "fields" and
		// "columns" arrays.
		JSONArray jsona_data = JSONArray.fromObject(this.data);
		json.element("data", jsona_data);
		json.element("fields", this.fieldsToJSON());
		json.element("columns", this.columnsToJSON());
		return json;
	}

	/**
	 * Writes each row as an object keyed by column name and adds "total" from iAllRows and "page"
	 * from pageNo.
	 */
	public JSON genGridJSON() {
		JSONObject json = new JSONObject();
		JSONArray jsonRows = new JSONArray();
		Iterator iter = data.iterator();
		ArrayList alRow = null;
		int i;
		int rcnt = colNames.size();
		while (iter.hasNext()) {
			alRow = (ArrayList) iter.next();
			JSONObject jsonrow = new JSONObject();
			for (i = 0; i < rcnt; i++) {
				Object fValue = alRow.get(i);
				String fName = colNames.get(i);

				// A struct column is flattened into "COL.attr" keys. For example, ADDR with
				// attributes [CITY, ZIP] gives "ADDR.CITY" and "ADDR.ZIP".
				if (structColFieldInfo.containsKey(fName)) {
					Struct struct = (Struct) fValue;
					List<String> typefields = structColFieldInfo.get(fName);
					// A null struct still writes every attribute key, each with "", so all rows
					// carry the same keys.
					if (struct == null) {
						Iterator<String> it = typefields.iterator();
						while (it.hasNext()) {
							String v = it.next();
							jsonrow.element(fName + "." + v, "");
						}
					} else {
						try {
							// Attribute values are matched to names by position. A SQLException is
							// printed, and the row keeps the entries written so far.
							Object obj[] = struct.getAttributes();
							for (int j = 0; j < typefields.size(); j++) {

								String v = typefields.get(j);
								jsonrow.element(fName + "." + v, obj[j]);

							}
						} catch (SQLException e) {
							e.printStackTrace();
						}

					}
				} else {
					jsonrow.element(fName, fValue);
				}
			}
			jsonRows.add(jsonrow);
		}
		json.element("total", this.iAllRows);
		json.element("rows", jsonRows);
		json.element("page", this.pageNo);
		return json;
	}

	/**
	 * 生成客户化Grid所需要的JSON格式的竖向Columns信息
	 */
	private JSONArray columnsToJSON() {
		JSONArray jsona_cols = new JSONArray();

		// One descriptor per column, in position order.
		int ifieldCnt = colMetaData.size();
		for (int i = 0; i < ifieldCnt; i++) {
			ColumnMetaData cmd = colMetaData.get(i);
			jsona_cols.element(colToJSON(cmd));
		}
		return jsona_cols;
	}

	private JSONObject colToJSON(ColumnMetaData cmd) {
		JSONObject json_col = new JSONObject();
		json_col.element("id", cmd.getColumnName());
		json_col.element("header", cmd.getColumnName());
		// The width is the driver's display size in characters, not the measured pixel width.
		json_col.element("width", cmd.getColumnDisplaySize());
		json_col.element("sortable", true);
		json_col.element("dataIndex", cmd.getColumnName());

		String jstype = JSONUtils.JSType(cmd.getColumnType());
		if (jstype.equalsIgnoreCase("date")) {

		}
		return json_col;
	}

	private JSONArray fieldsToJSON() {
		JSONArray jsona_fields = new JSONArray();
		int ifieldCnt = colMetaData.size();
		for (int i = 0; i < ifieldCnt; i++) {
			ColumnMetaData cmd = colMetaData.get(i);
			jsona_fields.element(fieldToJSON(cmd));
		}
		return jsona_fields;
	}

	/**
	 * Names a field and gives its client-side type from JSONUtils.JSType.
	 */
	private JSONObject fieldToJSON(ColumnMetaData cmd) {
		JSONObject json_field = new JSONObject();

		json_field.element("name", cmd.getColumnName());

		String jstype = JSONUtils.JSType(cmd.getColumnType());
		json_field.element("type", jstype);
		// Date fields carry the format pattern the client uses to parse the date strings.
		if (jstype.equalsIgnoreCase("date"))
			json_field.element("dateFormat", "Y-m-d H:i:s.u");
		return json_field;
	}

	/**
	 * Keys come from colNames for the first icols positions.
	 */
	private JSONObject rowToJSON(List row) {
		JSONObject json = new JSONObject();
		for (int j = 0; j < icols; j++) {
			String fieldName = colNames.get(j);
			Object value = row.get(j);
			// Null is written as the string "null" instead of a JSON null.
			if (value == null)
				value = "null";
			json.element(fieldName, value);
		}
		return json;
	}

	/**
	 * Branches on irows: an empty object when no rows were read, otherwise only the first row.
	 */
	public JSON toJSON1Row() {
		JSON json = null;
		switch (this.irows) {
		case 0:
			json = new JSONObject();
			break;
		default:
			json = rowToJSON((List) data.get(0));
			break;
		}

		return json;
	}

	public JSON toJSONRow() {
		JSON json = null;
		// Branches on the caller-supplied iAllRows, so a total of 0 yields an empty object even if
		// rows were read. Otherwise "results" is iAllRows and "rows" holds every row read.
		switch (this.iAllRows) {
		case 0:
			json = new JSONObject();
			break;
		default:
			json = new JSONObject();
			JSONArray jsonarray = new JSONArray();
			JSONObject ajson;
			for (int i = 0; i < irows; i++) {
				ajson = rowToJSON((List) data.get(i));
				jsonarray.add(ajson);
			}
			((JSONObject) json).element("results", iAllRows);
			((JSONObject) json).element("rows", jsonarray);
			break;
		}
		return json;
	}

	/**
	 * These getters return the live fields, so changes to the returned lists reach the data set.
	 */
	public int getIAllRows() {
		return iAllRows;
	}

	public int getIrows() {
		return irows;
	}

	public int getIcols() {
		return icols;
	}

	public List getData() {
		return data;
	}

	public HashMap getNameToId() {
		return nameToId;
	}

	public ArrayList getColNames() {
		return colNames;
	}

	public ArrayList getColMetaData() {
		return colMetaData;
	}

	/**
	 * Zero-based position to the name as the driver returned it.
	 */
	@Override
	public String getNameFromId(int id) {
		return colNames.get(id);
	}

	/**
	 * An unknown name makes the map return null, and unboxing that null throws
	 * NullPointerException.
	 */
	@Override
	public int getIdFromName(String name) {
		// Names are stored and looked up upper-cased, so the lookup ignores case.
		return ((Integer) nameToId.get(name.toUpperCase())).intValue();
	}

	/* 客户化Grid */
	/**
	 * 生成客户化Grid所需要的JSON格式的竖向Columns信息
	 */
	private JSONArray columnsToCtsJSON(DsParamBean dspBean, List<ColProp> allList) {
		JSONArray jsona_cols = new JSONArray();
		for (ColProp cp : allList) {
			String fname = cp.getName();
			// Each ColProp is resolved to its column metadata by name, so every ColProp name must
			// be a column of the data set.
			int ipos = this.getIdFromName(fname);
			ColumnMetaData cmd = colMetaData.get(ipos);
			jsona_cols.element(colToCtsJSON(cmd, dspBean, cp));
		}
		return jsona_cols;
	}

	/**
	 * Builds one column descriptor of the custom grid from a ColProp. A ColModel supplied in
	 * dspBean overrides the header, width, sorting, alignment and visibility. A code other than 0,
	 * 1 or 2 gives an empty object.
	 */
	private JSONObject colToCtsJSON(ColumnMetaData cmd, DsParamBean dspBean,
			ColProp cp) {
		JSONObject json_col = new JSONObject();
		boolean isShow = cp.isShow();

		int type = cp.getCode();

		switch (type) {
		case 0:
		case 1:
			// Codes 0 and 1 look up the ColModel under the upper-cased column name. A width of -1
			// means the measured width is used.
			ColModel colmodel = dspBean.getCmMap().get(
					cmd.getColumnName().toUpperCase());
			if (colmodel != null) {
				String display = colmodel.getDisplay() != null ? colmodel
						.getDisplay() : cmd.getColumnName();
				json_col.element("display", display);
				json_col.element("name", cmd.getColumnName());
				// With a ColModel, hide follows the ColModel and not the ColProp's show flag.
				json_col.element("width", colmodel.getWidth() == -1 ? measureDisplayWidth(
						display, cmd) : colmodel.getWidth());
				json_col.element("sortable", colmodel.isSortable());
				json_col.element("align", colmodel.getAlign());
				json_col.element("hide", colmodel.isHide());
			} else {
				List<String> tabList = dspBean.getTabList();
				String display = matchTableColName(tabList, cmd.getColumnName());
				json_col.element("display", display);
				json_col.element("name", cmd.getColumnName());
				json_col.element("width", measureDisplayWidth(display, cmd));
				json_col.element("sortable", true);
				json_col.element("align", "left");
				json_col.element("hide", !isShow);
			}
			break;
		case 2:
			// The translated column looks up its ColModel under the column name plus "_VALUE",
			// without upper-casing.
			ColModel codecm = dspBean.getCmMap().get(
					cmd.getColumnName() + "_VALUE");
			if (codecm != null) {
				String dispStr = codecm.getDisplay() != null ? codecm
						.getDisplay() : cp.getCodename();
				json_col.element("display", dispStr);
				json_col.element("name", cp.getCodename());
				json_col.element("width",
						codecm.getWidth() == -1 ? measureDisplayWidth(dispStr,
								cmd) : codecm.getWidth());
				json_col.element("sortable", codecm.isSortable());
				json_col.element("align", codecm.getAlign());
				json_col.element("hide", codecm.isHide());
			} else {
				List<String> tabList = dspBean.getTabList();
				String display = matchTableColName(tabList, cmd.getColumnName());
				json_col.element("display", display);
				json_col.element("name", cp.getCodename());
				// Without a ColModel, the width is the larger of the ColProp's maxlength and the
				// header width. maxlength has by then grown with the translated values measured in
				// genCtsGridJSON.
				json_col.element("width", NumberUtils.getMax(
						cp.getMaxlength(), mPix.measurePixWidth(display)));
				json_col.element("sortable", true);
				json_col.element("align", "left");
				json_col.element("hide", !isShow);
			}

		}

		return json_col;
	}

	/**
	 * Tries each table in order. The first translation longer than one character wins; otherwise
	 * the column name is kept. With tables [EMP, DEPT], a null from EMP and "Dept no" from DEPT
	 * gives "Dept no".
	 */
	private String matchTableColName(List<String> tablist, String colname) {
		String ret = colname;
		for (String tabname : tablist) {
			String cname = col2cn.getCnName(tabname.toUpperCase(), colname);
			if (null != cname && cname.length() > 1) {
				ret = cname;
				break;
			}
		}
		return ret;
	}

	/**
	 * One display and name pair per ColProp. A code column appears twice in allList, so it appears
	 * twice here.
	 */
	private JSONArray genCtsSearchJSON(DsParamBean dspBean, List<ColProp> allList) {
		JSONArray jsona_cols = new JSONArray();
		for (ColProp cp : allList) {
			String name = cp.getName();
			// The ColModel is looked up under the upper-cased name; without one, the column's
			// metadata name is used for both fields.
			ColModel colmodel = dspBean.getCmMap().get(
					name.toUpperCase());
			JSONObject eachjson = new JSONObject();
			if (null == colmodel) {
				int ipos = this.getIdFromName(name);
				ColumnMetaData cmd = colMetaData.get(ipos);
				eachjson.element("display", cmd.getColumnName());
				eachjson.element("name", cmd.getColumnName());
			} else {
				eachjson.element("display", colmodel.getDisplay());
				eachjson.element("name", colmodel.getName());
			}
			jsona_cols.element(eachjson);
		}
		return jsona_cols;
	}

	/**
	 * 生成客户化Grid所需要的JSON格式信息，显示全部字段，第一列作为id
	 */
	@Override
	public JSON genCtsGridJSON() {

		// Shows every column, with the first column as the id.
		DsParamBean dsp = new DsParamBean();
		dsp.setColListStr(this.getAllFieldStr());
		dsp.setIdName(this.getNameFromId(0));
		return genCtsGridJSON(dsp);
	}

	/**
	 * 生成客户化Grid所需要的JSON格式信息
	 */
	@Override
	public JSON genCtsGridJSON(DsParamBean otherParams) {
		// Writes each row as an "id" plus a "cell" array whose positions follow the ColProp order
		// built by mergeList.
		JSONObject json = new JSONObject();
		JSONArray jsonRows = new JSONArray();
		Iterator iter = data.iterator();
		ArrayList alRow = null;

		// dtMap is passed to ClassUtils.getDataTimeFormatter together with the upper-cased column
		// name and a default pattern, to choose the date format.
		Map<String, String> dtMap = null == otherParams ? new HashMap<String,String>() : otherParams
				.getDatetimeMap();

		
		// otherParams must be non-null from this line on.
		String idName = otherParams.getIdName();
		int idIndex = 0;
		// Without an id name, the first column is used, and it is written back into otherParams,
		// so the caller sees the choice.
		if (idName == null) {
			idName = this.getNameFromId(idIndex);
			otherParams.setIdName(idName);
		} else {
			idIndex = this.getIdFromName(idName);
		}

		// Cloned so that removing the id does not change the caller's list. For example, with
		// columns [ID, NAME, DEPT] and a list of [NAME], show is [NAME], hide is [DEPT] and the id
		// is ID.
		List<String> showList = (ArrayList<String>) ((ArrayList<String>) otherParams
				.getColList()).clone();

		// An empty list means that every column is shown.
		if (showList.size() == 0)
			showList = (ArrayList<String>) colNames.clone();
		// The removal matches case exactly, while the hide filter below ignores case.
		showList.remove(idName);
		List<String> hideList = new ArrayList<String>();
		int ifieldCnt = colNames.size();
		for (int i1 = 0; i1 < ifieldCnt; i1++) {
			if (!showList.contains(colNames.get(i1))
					&& !colNames.get(i1).equalsIgnoreCase(idName))
				hideList.add(colNames.get(i1));
		}
		// Shown columns come first, then hidden ones; each code column expands into two ColProps.
		List<ColProp> allList = mergeList(showList, hideList, otherParams);

		while (iter.hasNext()) {
			alRow = (ArrayList) iter.next();
			JSONObject jsonrow = new JSONObject();
			// The id is the raw value of the id column, not the formatted text.
			jsonrow.element("id", alRow.get(idIndex));
			JSONArray arow = new JSONArray();

			for (ColProp cp : allList) {
				Object fValue;
				String aname = cp.getName();
				int type = cp.getCode();
				int cid = -1;
				fValue = null;
				switch (type) {
				case 0:
				case 1:
					cid = this.getIdFromName(aname);
					fValue = alRow.get(cid);
					ColumnMetaData cmd = colMetaData.get(cid);
					// A struct column adds one cell per attribute name, with "" for each when the
					// struct is null. continue moves on to the next ColProp without reaching
					// break.
					if (structColFieldInfo.containsKey(cmd.getColumnName())) {
						Struct struct = (Struct) fValue;
						List<String> typefields = structColFieldInfo.get(cmd
								.getColumnName());
						if (struct == null) {
							for(int j=0;j<typefields.size();j++)
								arow.add("");
						} else {
							try {
								Object obj[] = struct.getAttributes();
								for (int j = 0; j < typefields.size(); j++) {
									arow.add(this.doStructDateTimeField(obj[j]));
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}

						}
						continue;
					}else{
					// A plain column is formatted as text, with null shown as "".
					String strVal = this
							.doDateTimeField(cmd, dtMap, aname, fValue);
					arow.add(null==strVal?"":strVal);
					
					}
					break;
				case 2:
					cid = this.getIdFromName(aname);
					fValue = alRow.get(cid);

					// A custom code map for the ColProp's code table takes priority; otherwise
					// colToCN translates. A missing translation gives "".
					Map<String, Object> custMap = otherParams.getCustomCodeMap().get(
							cp.getCodeTab());
					String value = null;
					// Both lookups take the cell's text, as toRowDetail does, so a numeric code
					// 1.0 is looked up as "1".
					String code = this.doDateTimeField(colMetaData.get(cid), dtMap, aname, fValue);
					if (null != custMap) {
						value = (String) custMap.get(code);
					} else {
						value = col2cn.getCodeValue(cp.getCodeTab(), code);
					}
					value = (null == value) ? "" : value;
					arow.add(value);
					// Each ColProp keeps the widest translated value across all rows, and
					// colToCtsJSON reads it as the column width.
					cp.setMaxlength(NumberUtils.getMax(this
							.getStringDisplayWidth(value), cp.getMaxlength()));
					break;
				default:
					cid = this.getIdFromName(aname);
					fValue = alRow.get(cid);
					arow.add(fValue == null ? "" : fValue);
					break;
				}
			}
			jsonrow.element("cell", arow);
			jsonRows.add(jsonrow);
		}

		// "total" is the caller's count, not the number of rows written.
		json.element("total", this.iAllRows);
		json.element("page", this.pageNo);
		json.element("rows", jsonRows);
		if (logger.isDebugEnabled())
			logger.debug(json.toString());

		return json;
	}

	/**
	 * Formats values read from a struct: Dates with the default date-time pattern, BigDecimal by
	 * toString, and null as "".
	 */
	private Object doStructDateTimeField(Object val) {
		if (val instanceof Date) {
			Date date = (Date) val;
			// A new SimpleDateFormat is created on each call.
			SimpleDateFormat asdf = new SimpleDateFormat(UtilConstants.DEFAULT_DATETIME_FORMAT);
			return asdf.format(date);
		} else if (val instanceof BigDecimal) {

			return val.toString();

		} else {
			return null == val ? "" : val;
		}
	}

	/**
	 * Lists the given names as a JSON array of strings.
	 */
	private JSONArray columnsToJSON(List<String> colNames) {
		JSONArray array = new JSONArray();
		for (String cp : colNames) {
			array.element(cp);
		}
		return array;
	}

	/**
	 * Turns a cell into text by column type and widens the column by each formatted date. Null or
	 * "" gives "". Date-typed columns must hold java.util.Date values.
	 */
	private String doDateTimeField(ColumnMetaData cmd,
			Map<String, String> dtMap, String aname, Object fValue) {
		String ret = "";
		if (null != fValue && !fValue.equals("")) {
			int coltype = cmd.getColumnType();
			SimpleDateFormat asdf = null;
			// DATE and TIMESTAMP default to the date-time pattern and TIME to the time pattern,
			// unless dtMap names another pattern for the column.
			switch (coltype) {
			case Types.DATE: // Wed Aug 01 00:00:00 CST 2012
				asdf = ClassUtils.getDataTimeFormatter(dtMap, aname
						.toUpperCase(), UtilConstants.DEFAULT_DATETIME_FORMAT);
				ret = asdf.format((Date) fValue);
				this.measureWidth(ret, cmd);
				break;
			case Types.TIME: // Wed Aug 01 00:00:00 CST 2012
				asdf = ClassUtils.getDataTimeFormatter(dtMap, aname
						.toUpperCase(), UtilConstants.DEFAULT_TIME_FORMAT);

				ret = asdf.format((Date) fValue);
				this.measureWidth(ret, cmd);
				break;
			case Types.TIMESTAMP: // Wed Aug 01 00:00:00 CST 2012
				asdf = ClassUtils.getDataTimeFormatter(dtMap, aname
						.toUpperCase(), UtilConstants.DEFAULT_DATETIME_FORMAT);
				ret = asdf.format((Date) fValue);
				this.measureWidth(ret, cmd);
				break;
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:

				int scale = cmd.getScale();
				// Numbers with a positive scale keep their text. Integer-like ones are formatted
				// with "###": for example, 12.0 becomes "12" and 1.5E7 becomes "15000000".
				if (scale > 0) {
					ret = null == fValue ? "" : fValue.toString();
					break;
				} else {
					String val = null == fValue ? "" : fValue.toString();
					if (!isIntVal(val)) {
						ret = val;
						break;
					}
				}

				// Reached only for whole numbers, so "###" writes them without fraction or
				// grouping.
				DecimalFormat dmf = new DecimalFormat("###");
				ret = dmf.format(fValue);
				break;
			// Any other type uses toString, which for a Struct is the driver's own text.
			default:
				ret = null == fValue ? "" : fValue.toString();

			}
		}
		return ret;
	}

	private static boolean isIntVal(String val) {
		// Any whole number, such as "42", "-3.0" or "1.2E7"; text that is not a number does not match.
		try {
			return new BigDecimal(val).stripTrailingZeros().scale() <= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A name without a code table becomes one code-0 ColProp. A name with one becomes a hidden
	 * code-1 raw entry followed by a code-2 translated entry named NAME_VALUE. Entries from
	 * hideList are never shown. For example, show [STATUS] with STATUS mapped to T_STATUS gives
	 * (STATUS, hidden, 1) and then (STATUS, shown, 2).
	 */
	@SuppressWarnings("unchecked")
	private List<ColProp> mergeList(List<String> showList,
			List<String> hideList, DsParamBean otherParams) {
		List<ColProp> allList = new ArrayList<ColProp>();
		for (String name : showList) {
			// The code map is looked up with the name as given, whereas toRowDetail upper-cases
			// it.
			String codetab = otherParams.getCodeMap().get(name);
			if (null == codetab) {
				ColProp cp = new ColProp(name, true, 0, null);
				allList.add(cp);
			} else {
				// type = 1
				ColProp cp = new ColProp(name, false, 1, codetab);
				allList.add(cp);
				// type = 2
				ColProp ncp = new ColProp(name, true, 2, codetab);
				allList.add(ncp);
			}
		}
		for (String name : hideList) {
			String codetab = otherParams.getCodeMap().get(name);
			if (null == codetab) {
				ColProp cp = new ColProp(name, false, 0, null);
				allList.add(cp);
			} else {
				// type = 1
				ColProp cp = new ColProp(name, false, 1, codetab);
				allList.add(cp);
				// type = 2
				ColProp ncp = new ColProp(name, false, 2, codetab);
				allList.add(ncp);
			}
		}
		return allList;
	}

	/**
	 * Joins the column names with commas, as in "A,B,C", with no trailing comma; it is empty when
	 * there are no columns.
	 */
	private String getAllFieldStr() {
		StringBuffer sb = new StringBuffer();
		int icnt = colNames.size();
		for (int i = 0; i < icnt; i++) {
			sb.append(colNames.get(i));
			if (i < icnt - 1)
				sb.append(",");
		}
		return sb.toString();
	}

	/**
	 * @param dsp
	 * @param rowType:
	 *            1 只取第一行，其他值取出全部
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JSON toRowDetail(DsParamBean dsp, int rowType) {
		// Writes every column of each row as text, keyed by the column name or, when isDbCol2Field
		// is set, by StringUtils.dbCol2FieldName. dsp must be non-null. A rowType of 1 returns
		// only the first row's object, or null if there are none; any other value returns an array
		// of all rows.
		JSON ret = null;
		JSONArray jsonarray = new JSONArray();
		JSONObject jrow = null;

		boolean isConvert = dsp.isDbCol2Field();
		Map<String, String> dtMap = null == dsp ? new HashMap<String,String>() : dsp.getDatetimeMap();
		Map<String, String> codeMap = dsp.getCodeMap();

		// Rows are read from data; nothing here uses irows or iAllRows.
		for (ArrayList onerow : data) {
			jrow = new JSONObject();
			for (String colName : colNames) {
				int cid = getIdFromName(colName);
				ColumnMetaData cmd = colMetaData.get(cid);
				String fname = isConvert ? StringUtils.dbCol2FieldName(colName)
						: colName;
				Object val = onerow.get(cid);
				// Null is turned into "" before formatting, so doDateTimeField returns "" for it.
				val = (null != val) ? val : "";
				String strVal = this.doDateTimeField(cmd, dtMap, colName, val);
				// A code column writes its raw text under fname + "_KEY" and the colToCN
				// translation under fname, or "" when there is none. Keys in codeMap must be
				// upper-case.
				if (codeMap.containsKey(colName.toUpperCase())) {
					//数据库返回的code值key
					jrow.element(fname + "_KEY", strVal);
					String codevalue = col2cn.getCodeValue(codeMap.get(colName
							.toUpperCase()), strVal);
					jrow
							.element(fname, (null == codevalue) ? "" : codevalue);
				} else {
					jrow.element(fname, strVal);
				}
			}
			if (rowType == 1) {
				ret = jrow;
				break;
			} else {
				jsonarray.add(jrow);
			}
		}
		// When there are no rows and rowType is 1, jrow is still null, so null is returned.
		if (rowType == 1) {
			ret = jrow;
		} else {
			ret = jsonarray;
		}
		return ret;
	}

	/**
	 * Returns the first row's object, or null when there are no rows.
	 */
	@Override
	public JSONObject toOneRowDetail(DsParamBean dsp) {
		return (JSONObject) toRowDetail(dsp, 1);
	}

	@Override
	public String toOneRowDetailString(DsParamBean dsp) {
		// A row with no columns gives an empty object, which is also returned as null.
		JSONObject ret = (JSONObject) toRowDetail(dsp, 1);
		// no rows leaves the result null
		if (ret == null || ret.size() == 0) {
			return null;
		} else {
			return ret.toString();
		}
	}

	/**
	 * One output column of the custom grid. Code 0 is a plain column, code 1 is the raw value of a
	 * code column, and code 2 is its translation. codeTab names the code table used for the
	 * translation.
	 */
	class ColProp {
		String name;
		boolean show;
		int code;
		String codeTab;
		String codename;
		int maxlength;

		ColProp(String name, boolean show, int code, String codeTab) {
			this.name = name;
			this.show = show;
			this.code = code;
			this.codeTab = codeTab;
			// Only a translated entry gets a codename, the column name plus "_VALUE", which
			// colToCtsJSON uses as its name.
			if (this.code == 2)
				this.codename = this.name + "_VALUE";
			// The starting width is 10 pixels; it grows with the measured translated values.
			this.maxlength = 10;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isShow() {
			return show;
		}

		public void setShow(boolean show) {
			this.show = show;
		}

		public int getCode() {
			return code;
		}

		public String getCodeTab() {
			return codeTab;
		}

		public String getCodename() {
			return codename;
		}

		public int getMaxlength() {
			return maxlength;
		}

		public void setMaxlength(int maxlength) {
			this.maxlength = maxlength;
		}

	}

	/**
	 * Returns the number of rows read, not the caller's total iAllRows.
	 */
	@Override
	public int getCount() {
		return this.getIrows();
	}

}
