/*
 * Plain holder for one result-set column's metadata, with one field per ResultSetMetaData property
 * (names, type, sizes and flags) plus pixWidth, the display width in pixels for grid layout. It
 * has no logic; each field is reached only through its getter and setter.
 */
package com.valdezo.akframe.core.dao;

/**
 * 结果集列的元数据，由DataSetImpl从ResultSetMetaData读取；pixWidth为该列显示宽度（像素）
 */
public class ColumnMetaData {

	private boolean autoIncrement;
	private boolean caseSensitive;
	private String catalogName;
	private String columnClassName;
	/**
	 * Normal maximum width of the column in characters, as the driver reports it; this is separate
	 * from pixWidth.
	 */
	private int columnDisplaySize;
	/**
	 * Label suggested for display, such as the alias in "select NAME as N"; it can differ from
	 * columnName, which holds the underlying column name.
	 */
	private String columnLabel;
	private String columnName;
	private int columnnId;
	/**
	 * A java.sql.Types constant, such as Types.VARCHAR; columnTypeName holds the database-specific
	 * type name for the same column.
	 */
	private int columnType;
	private String columnTypeName;
	/**
	 * True when the column holds a cash value.
	 */
	private boolean currency;
	/**
	 * True when a write to the column will surely succeed; writable only says a write may succeed.
	 */
	private boolean definitelyWritable;
	/**
	 * An int, not a boolean: ResultSetMetaData.columnNoNulls (0), columnNullable (1) or
	 * columnNullableUnknown (2).
	 */
	private int nullable;
	/**
	 * For numeric columns, the count of significant digits; for character columns, the length in
	 * characters.
	 */
	private int precision;
	private boolean readOnly;
	/**
	 * Digits to the right of the decimal point; 0 where the type has no scale.
	 */
	private int scale;
	private String schemaName;
	/**
	 * True when the column can be used in a WHERE clause.
	 */
	private boolean searchable;
	/**
	 * True when the column holds signed numbers.
	 */
	private boolean signed;
	private String tableName;
	private boolean writable;
	/**
	 * Not a JDBC property: a pixel count, such as the one MeasurePix.measurePixWidth returns, kept
	 * here for laying out the grid.
	 */
	private int pixWidth;

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getColumnClassName() {
		return columnClassName;
	}

	public void setColumnClassName(String columnClassName) {
		this.columnClassName = columnClassName;
	}

	public int getColumnDisplaySize() {
		return columnDisplaySize;
	}

	public void setColumnDisplaySize(int columnDisplaySize) {
		this.columnDisplaySize = columnDisplaySize;
	}

	public String getColumnLabel() {
		return columnLabel;
	}

	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnnId() {
		return columnnId;
	}

	public void setColumnnId(int columnnId) {
		this.columnnId = columnnId;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getColumnTypeName() {
		return columnTypeName;
	}

	public void setColumnTypeName(String columnTypeName) {
		this.columnTypeName = columnTypeName;
	}

	public boolean isCurrency() {
		return currency;
	}

	public void setCurrency(boolean currency) {
		this.currency = currency;
	}

	public boolean isDefinitelyWritable() {
		return definitelyWritable;
	}

	public void setDefinitelyWritable(boolean definitelyWritable) {
		this.definitelyWritable = definitelyWritable;
	}

	public int getNullable() {
		return nullable;
	}

	public void setNullable(int nullable) {
		this.nullable = nullable;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	public int getPixWidth() {
		return pixWidth;
	}

	public void setPixWidth(int pixWidth) {
		this.pixWidth = pixWidth;
	}

}
