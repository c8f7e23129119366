/*
 * Declares the JDBC-level operations that Dao and FlexigridBaseDAO inherit: list, map and
 * single-object queries, SQL execution, stored procedure and function calls, and queries that
 * return a DataSet. Results come back as raw Maps per row, as untyped or typed Lists, or as
 * DataSet objects whose cells are read through getValue and counted through getCount. Paging
 * appears in two styles: a firstResult or startRow offset with maxResults, and a page index or
 * start page with a page size. getCountSql and getPageSql take SQL text and return SQL text.
 */
package com.valdezo.akframe.core.dao;

import com.valdezo.akframe.core.dao.impl.ProcedureParameter;
import com.valdezo.akframe.exception.GeneralException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.SqlParameter;

/**
 * 功能：Jdbc
 */
public interface JdbcDao {
    /**
     * 查询语句返回list
     *
     * @param sql sql语句
     * @return
     */
    public List<Map> queryForList(final String sql, int startRow);

    /**
     * 查询语句返回list
     *
     * @param sql sql语句
     * @return
     */
    public List<Map> queryForList(final String sql);

    /**
     * 查询语句返回list
     *
     * @param sql    sql语句
     * @param values 语句参数
     * @return
     */
    public List<Map> queryForList(String sql, final Object values[]);

    /**
     * 分页查询list
     *
     * @param sql         sql语句
     * @param values      语句参数
     * @param maxResults  最大记录数
     * @return
     */
    public List<Map> queryForList(final String sql, final Object[] values, final int maxResults);

    /**
     * Both overloads return one raw Map; the second also binds positional values from the array.
     */
    public Map queryForMap(final String sql);

    public Map queryForMap(String sql, final Object values[]);

    /**
     * These overloads take parameters from a Map and a classType for the returned elements; the
     * second also takes maxResults.
     */
    public List queryForList(final String sql, final Class classType, final Map parmameterMap);

    public List queryForList(final String sql, final Class classType, final Map parmameterMap, final int maxResults);

    public Object queryForObject(final String sql, final Class classType, final Map parmameterMap);

    /**
     * Same as the overload above, except parameters are passed as a positional array instead of a
     * Map.
     */
    public Object queryForObject(final String sql, final Class classType, final Object parmameters[]);

    public int executeSql(String sql, Object args[]);

    /**
     * The executeProcedure overloads differ in how parameters arrive: out or in parameter names as
     * a String, values as a Map, and, in the last form, explicit Spring SqlParameter declarations.
     */
    public Map executeProcedure(final String procedureName, final String outParams);

    public Map<String, Object> executeProcedure(final String procedureName);

    public Map executeProcedure(String procedureName, String inParams, Map parameterMap);

    public Map<String, Object> executeProcedure(String procedureName, Map<String, Object> parameterMap);

    public Map executeProcedure(final String procedureName, final String inParams, final Map parameterMap, SqlParameter[] sqlParams);

    public Map executeProcedureByParameter(final String procedureName, final String outParams, ProcedureParameter procParameter);

    /**
     * Every executeProcedureReturn form takes a classType and a parameter Map; the two
     * List-returning forms add a columnName, the others return one Object.
     */
    public Object executeProcedureReturn(final String procedureName, final String outParam, final Class<?> classType, final Map parameterMap);

    public Object executeProcedureReturn(final String procedureName, final Class<?> classType, final Map parameterMap);

    public List executeProcedureReturn(final String procedureName, final String outParam, final Class<?> classType, final Map parameterMap, String columnName);

    public List executeProcedureReturn(final String procedureName, final Class<?> classType, final Map parameterMap, String columnName);


    public Object executeFunction(final String functionName, final Class<?> classType, final Map<String, Object> parameterMap);

    public Object executeFunction(final String functionName, final String outParam, final Class<?> classType, final Map<String, Object> parameterMap);

    public List<Map<String, Object>> executeProcedureReturnList(final String procedureName, final Map parameterMap, final String outParams);

    /**
     * 查询语句返回list
     *
     * @param sql         sql语句
     * @param firstResult 开始记录
     * @param maxResults  最大记录数
     * @param values      语句参数
     * @return
     */
    public List<Map<String, Object>> queryForList(final String sql, final int firstResult, final int maxResults, final Map values);

    /**
     * Unlike the list overload above, this one takes a cursorName as well as outParams and returns
     * an untyped List.
     */
    public List executeProcedureReturnList(final String procedureName, String outParams, Map parameterMap, String cursorName);


    /**
     * Takes startPage and pageSize with parameters as a List, unlike the firstResult and
     * maxResults offsets used elsewhere in this interface.
     */
    public List queryForListPage(final String sql, final int startPage, final int pageSize, final Class clazz, final List params);


    /**
     * The query and queryForJdbcTemplate methods return a DataSet; each declares GeneralException
     * except the paged query overload.
     */
    public DataSet query(String sql) throws GeneralException;

    public DataSet queryForJdbcTemplate(String sql) throws GeneralException;

    public DataSet query(String sql, List sqlParams) throws GeneralException;

    public String getCountSql(String sql);

    /**
     * The only method here that declares SQLException; it takes first and pageSize alongside the
     * SQL.
     */
    public String getPageSql(String sql, int first, int pageSize) throws SQLException;

    /**
     * This paged overload declares no checked exception, unlike the queryForJdbcTemplate overload
     * below it.
     */
    public DataSet query(String sql, List sqlParams, int pageIndex, int pageSize);

    public DataSet queryForJdbcTemplate(String sql, List sqlParams, int pageIndex, int pageSize) throws GeneralException;


}
