/*
 * Runs SQL queries, updates, stored procedures and functions through Spring's JdbcTemplate,
 * SimpleJdbcTemplate and SimpleJdbcCall, and one query path through a Hibernate session. Plain
 * queries use the shared templates, or a copy with a row cap from getTemplate when a size is
 * given. Each procedure call builds a fresh SimpleJdbcCall. Its parameter declarations come from
 * the caller, from a ProcedureParameter, or from database metadata that getProcedureParams caches
 * in a static map. Paged queries wrap the caller's SQL in Oracle ROWNUM windows. The DataSet
 * methods first run the count wrapper from getCountSql and then the page query from getPageSql,
 * binding the same positional values to both through setParameter.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.core.dao.DataSet;
import com.valdezo.akframe.core.dao.JdbcDao;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.util.ClassUtils;
import com.valdezo.akframe.util.StringUtils;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlInOutParameter;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.SqlReturnType;
import org.springframework.jdbc.core.simple.ParameterizedBeanPropertyRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Repository;

/**
 * Jdbc数据访问层
 */
@Repository
@SuppressWarnings( { "unchecked" })
class JdbcDaoImpl implements JdbcDao
{
    // SQL text is logged at info level, and each message is built only after isInfoEnabled, so the
    // string concatenation is skipped when info is off.
    private final Logger logger = Logger.getLogger(BaseDaoImpl.class);
    
    // Shared template behind plain queries and updates, and behind every SimpleJdbcCall made by
    // getCaller; getTemplate copies it when a row cap is needed.
    @Autowired
    private JdbcTemplate jdbcTemplate;

    // Named-parameter template used for bean-mapped queries and for the ROWNUM page query that
    // takes a Map of arguments.
    @Autowired
    private SimpleJdbcTemplate simpleJdbcTemplate;

    @Autowired
    private SimpleJdbcCall simpleJdbcCall;

    // Only query(String, List, int, int) uses this, to get the connection of the current native
    // Hibernate session.
    @Resource
    private HibernateTemplate hibernateTemplate;

    // Settings such as the procedure name and declared parameters are set on the SimpleJdbcCall
    // instance and are fixed once it has been compiled, so every call gets a new instance rather
    // than sharing one.
    private SimpleJdbcCall getCaller()
    {
    	return new SimpleJdbcCall(jdbcTemplate);
    }

    // A size above zero runs on a copy of the shared template with that row cap, so the limit
    // never reaches another caller's query; otherwise the shared template's max rows apply.
    private JdbcTemplate getTemplate(int size)
    {
        if (size <= 0)
        {
            return jdbcTemplate;
        }
        JdbcTemplate template = new JdbcTemplate();
        ClassUtils.copyProperties(jdbcTemplate, template);
        template.setMaxRows(size);
        return template;
    }

    // Holds the parameter declarations read from metadata, keyed by package and procedure name in
    // upper case joined by a dot; being static, the cache is shared by all instances for the life
    // of the class.
    private static Map<String, SqlParameter[]> procedureMap = new ConcurrentHashMap<String, SqlParameter[]>();

    public JdbcDaoImpl()
    {
    }

    /**
     * 执行SQL并返回结果集
     * 
     * @param sql
     *            执行SQL语句
     * @param size
     *            返回记录条数，如果该参数小于等于0，则使用默认最大行数
     * @return List
     */
    public List<Map> queryForList(String sql, int size)
    {
        // A size of zero or less leaves the template's own max rows in place.
        List<Map> list = (List) getTemplate(size).queryForList(sql);
        if(logger.isInfoEnabled()){
        	logger.info("queryForList sql语句:"+sql);
        }
        return list;
    }

    /**
     * 执行SQL并返回结果集
     * 
     * @param sql
     *            执行SQL语句
     * @return List
     */
    public List<Map> queryForList(String sql)
    {
        // No cap beyond the shared template's own max rows.
        List<Map> list = (List) jdbcTemplate.queryForList(sql);
        if(logger.isInfoEnabled()){
        	logger.info("queryForList sql语句:"+sql);
        }
        return list;
    }

    /**
     * 执行SQL并返回结果集
     * 
     * @param sql
     *            执行SQL语句
     * @param args
     *            参数,对应sql语句中的"?",顺序要对应
     * @return List
     */
    public List<Map> queryForList(String sql, Object[] args)
    {
        List<Map> list = (List) jdbcTemplate.queryForList(sql, args);
        if(logger.isInfoEnabled()){
        	logger.info("=========== sql语句=============="+":" + sql);
        }
        return list;
    }

    /**
     * 执行SQL并返回结果集
     * 
     * @param sql
     *            执行SQL语句
     * @param size
     *            返回记录条数，如果该参数小于等于0，则使用默认最大行数
     * @param args
     *            参数,对应sql语句中的"?",顺序要对应
     * @return List
     */
    public List<Map> queryForList(String sql, Object[] args, int size)
    {
        List<Map> list = (List) getTemplate(size).queryForList(sql, args);
        if(logger.isInfoEnabled()){
        	logger.info("===========sql语句=================="+":" + sql);
        }
        return list;
    }

    /** {@inheritDoc} */
    public Map queryForMap(String sql)
    {
        // JdbcTemplate's queryForMap expects exactly one row and throws when the query returns
        // none or several.
        Map map = jdbcTemplate.queryForMap(sql);
        if(logger.isInfoEnabled()){
        	logger.info("===========sql语句=================="+":" + sql);
        }
        return map;
    }

    /** {@inheritDoc} */
    public Map queryForMap(String sql, Object[] args)
    {
        Map map = jdbcTemplate.queryForMap(sql, args);
        if(logger.isInfoEnabled()){
        	logger.info("===========sql语句=================="+":" + sql);
        }
        return map;
    }

    /** {@inheritDoc} */
    public List queryForList(String sql, Class returnClass, Map args)
    {
        // Columns of each row are matched to properties of returnClass, and args fills the named
        // :name placeholders.
        return simpleJdbcTemplate.query(sql, ParameterizedBeanPropertyRowMapper.newInstance(returnClass), args);
    }

    /** {@inheritDoc} */
    public List queryForList(String sql, Class returnClass, Map args, int size)
    {
        // A size above zero queries through its own copy of jdbcTemplate; otherwise through
        // simpleJdbcTemplate.
        SimpleJdbcTemplate template = size > 0 ? new SimpleJdbcTemplate(getTemplate(size)) : simpleJdbcTemplate;
        return template.query(sql, ParameterizedBeanPropertyRowMapper.newInstance(returnClass), args);
    }

    /** {@inheritDoc} */
    public Object queryForObject(String sql, Class returnClass, Map args)
    {
        // returnClass is the type of a single-column, single-row result; Spring throws if the row
        // count is not one.
        return simpleJdbcTemplate.queryForObject(sql, returnClass, args);
    }

    /** {@inheritDoc} */
    public Object queryForObject(String sql, Class returnType, Object args[])
    {
        // The argument order differs from this method's: JdbcTemplate takes the args before the
        // type.
        return jdbcTemplate.queryForObject(sql, args, returnType);
    }

    /** {@inheritDoc} */
    public int executeSql(String sql, Object[] params)
    {
        // Returns the number of rows the statement changed.
        return jdbcTemplate.update(sql, params);
    }

    /** {@inheritDoc} */
    public Map executeProcedure(String procedureName)
    {
        // Each shorter overload passes null for what it lacks, ending in the five-argument form
        // below.
        return executeProcedure(null, procedureName);
    }

    /** {@inheritDoc} */
    public Map executeProcedure(String packageName, String procedureName)
    {
        return executeProcedure(packageName, procedureName, null);
    }

    /** {@inheritDoc} */
    public Map executeProcedure(String procedureName, Map params)
    {
        return executeProcedure(null, procedureName, params);
    }

    /** {@inheritDoc} */
    public Map executeProcedure(String packageName, String procedureName, Map params)
    {
        return executeProcedure(packageName, procedureName, params, null);
    }

    /** {@inheritDoc} */
    public Map executeProcedure(String packageName, String procedureName, Map params, SqlParameter[] paramTypes)
    {
        // The name is checked first, so a null name fails before any metadata lookup or
        // connection.
        if (procedureName == null)
        {
            throw new GeneralException("存储过程名不能为空！");
        }

        // Records whether the declarations came from the caller. Only then are input names passed
        // as given; otherwise the keys are upper-cased to match the names read from metadata.
        boolean nodefineparam = paramTypes == null;

        if (nodefineparam)
        {
            try
            {
                // If the lookup throws, the stack trace is printed and paramTypes stays null, so
                // the call below reads the procedure metadata itself.
                paramTypes = getProcedureParams(packageName, procedureName);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        SimpleJdbcCall call = getCaller();

        if (packageName != null)
        {
            // The package name is passed as the catalog name, which is how SimpleJdbcCall
            // addresses a procedure inside an Oracle package.
            call.withCatalogName(packageName);
        }

        call.withProcedureName(procedureName);

        if (paramTypes != null)
        {
            // With declarations present, SimpleJdbcCall skips its own metadata lookup and uses
            // only these, so they must describe the procedure's parameters.
            call.withoutProcedureColumnMetaDataAccess().declareParameters(paramTypes);
        }

        if (params == null)
        {
            // With no input map, the procedure runs without inputs; the returned map holds the
            // output parameters and result sets by name.
            return call.execute();
        }

        // For example, {userId=5} becomes {USERID=5} when the types came from metadata, and passes
        // as given when the caller supplied them.
        return call.execute(nodefineparam ? toUpperMapKey(params) : params);
    }

    /**
     * 将Map的Key值转换成大写.
     * 
     * @param map Map包
     * @return Map
     */
    private Map<String, Object> toUpperMapKey(Map<String, Object> map)
    {
        // Builds a new map and leaves the caller's map untouched. Keys that differ only in case
        // collapse into one entry: id and ID both become ID, and whichever the input map yields
        // last wins.
        Map<String, Object> newmap = new HashMap<String, Object>();
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, Object> en = it.next();
            newmap.put(en.getKey().toUpperCase(), en.getValue());
        }
        return newmap;
    }

    /**
     * 根据存成过程名返回存储过程参数.
     * 
     * @param packageName 包名
     * @param procedureName 存储过程名称
     * @return SqlParameter参数
     * @throws SQLException sql异常
     */
    private SqlParameter[] getProcedureParams(String packageName, String procedureName) throws SQLException
    {
        String key = StringUtils.null2Str(packageName).toUpperCase() + "." + procedureName.toUpperCase();
        // On a cache miss, a connection is taken and metadata is read; a hit returns the stored
        // array without touching the database.
        if (!procedureMap.containsKey(key))
        {
            // The connection comes straight from the DataSource, not through JdbcTemplate, so it
            // must be closed in the finally block below.
            Connection connection = jdbcTemplate.getDataSource().getConnection();
            try
            {
                DatabaseMetaData dmd = connection.getMetaData();
                // Looks up columns in the schema named after the login user, with all names
                // upper-cased; a procedure in another schema yields no rows and so an empty
                // declaration list.
                ResultSet rs = dmd.getProcedureColumns(packageName == null ? null : packageName.toUpperCase(), dmd.getUserName().toUpperCase(), procedureName.toUpperCase(), "%");
                List<SqlParameter> sqlParams = new ArrayList<SqlParameter>();
                while (rs.next())
                {
                    int dataType = rs.getInt("DATA_TYPE");
                    String typeName = rs.getString("TYPE_NAME");
                    // Columns reported as OTHER become CLOB when the type name is CLOB and VARCHAR
                    // otherwise, so no parameter is declared as OTHER.
                    if (dataType == Types.OTHER)
                    {
                        if (typeName.equals("CLOB"))
                        {
                            dataType = Types.CLOB;
                        }
                        else
                        {
                            dataType = Types.VARCHAR;
                        }
                    }
                    SqlParameter parameter = null;
                    // Column 5 is COLUMN_TYPE in the getProcedureColumns result. OUT and IN OUT are
                    // treated as output, IN OUT as input too; return columns are declared as plain input.
                    boolean inOut = rs.getInt(5) == DatabaseMetaData.procedureColumnInOut;
                    if (inOut || rs.getInt(5) == DatabaseMetaData.procedureColumnOut)
                    {
                        if (typeName.equals("CLOB"))
                        {
                            // Reads an output CLOB whole as a String, with positions starting at 1
                            // and the length cast to int; a null CLOB gives null.
                            SqlReturnType clobType = new SqlReturnType()
                            {
                                public Object getTypeValue(CallableStatement cs, int colIndex, int sqlType, String typeName) throws SQLException
                                {
                                    Clob clob = cs.getClob(colIndex);
                                    return clob != null ? clob.getSubString(1, (int) clob.length()) : null;
                                }
                            };
                            parameter = inOut ? new SqlInOutParameter(rs.getString("COLUMN_NAME"), dataType, "CLOB", clobType) : new SqlOutParameter(rs.getString("COLUMN_NAME"), dataType, "CLOB", clobType);
                        }
                        else
                        {
                            parameter = inOut ? new SqlInOutParameter(rs.getString("COLUMN_NAME"), dataType) : new SqlOutParameter(rs.getString("COLUMN_NAME"), dataType);
                        }
                    }
                    else
                    {
                        parameter = new SqlParameter(rs.getString("COLUMN_NAME"), dataType);
                    }
                    sqlParams.add(parameter);
                }
                rs.close();
                // Writes go to a concurrent map. Concurrent first calls for the same key
                // just rebuild the same array.
                procedureMap.put(key, sqlParams.toArray(new SqlParameter[sqlParams.size()]));
            }
            finally
            {
                // Runs even when reading metadata throws; the SQLException then propagates to
                // executeProcedure.
                connection.close();
            }
        }
        return procedureMap.get(key);
    }

    @Override
    public Map executeProcedureByParameter(String packageName, String procedureName, ProcedureParameter procedureParameter) {
        // Same name check as in executeProcedure.
        if (procedureName == null)
        {
            throw new GeneralException("存储过程名不能为空！");
        }
        
        boolean nodefineparam = procedureParameter == null;
    
        SimpleJdbcCall call = getCaller();

        if (packageName != null)
        {
            call.withCatalogName(packageName);
        }

        call.withProcedureName(procedureName);

        // Without a ProcedureParameter, SimpleJdbcCall reads the procedure metadata itself and
        // runs with no inputs.
        if (procedureParameter == null)
        {
            return call.execute();
        }
        
        Map<String, Object[]> inparams = procedureParameter.getInparams();
        Map<String, Object[]> outparams = procedureParameter.getOutparams();
        Map params = new HashMap();
        List<SqlParameter> sqlparams =new ArrayList<SqlParameter>();
        // Each input entry holds [value, type]; for example, P_ID mapped to [42, Types.INTEGER]
        // binds 42 as INTEGER. The type is parsed from its string form, so either an Integer or a
        // numeric String works.
        for(Map.Entry<String, Object[]> entry : inparams.entrySet()){
            String key = entry.getKey();
            Object[] ob = entry.getValue();
            params.put(key, ob[0]);
            sqlparams.add(new SqlParameter(key, Integer.valueOf(ob[1].toString())));
        }
        // Output entries hold only the type code, at index 0; CLOB outputs get the same
        // whole-string reader as in getProcedureParams.
        for(Map.Entry<String, Object[]> entry : outparams.entrySet()){
            String key = entry.getKey();
            Object[] ob = entry.getValue();
            int dataType =Integer.valueOf(ob[0].toString());
            if(Types.CLOB == dataType){
                sqlparams.add(new SqlOutParameter(key, dataType, "CLOB", new SqlReturnType()
                {
                    public Object getTypeValue(CallableStatement cs, int colIndex, int sqlType, String typeName) throws SQLException
                    {
                        Clob clob = cs.getClob(colIndex);
                        return clob != null ? clob.getSubString(1, (int)clob.length()) : null;
                    }
                }));
            }else{
                sqlparams.add(new SqlOutParameter(key, dataType));
            }
        }
        
        // Inputs are declared before outputs, each group in map order, which is insertion order
        // for the LinkedHashMaps that ProcedureParameter creates. Metadata access is off, so these
        // declarations alone define the call.
        call.withoutProcedureColumnMetaDataAccess().declareParameters(sqlparams.toArray(new SqlParameter[sqlparams.size()]));
        return call.execute(nodefineparam ? toUpperMapKey(params) : params);
    }

    /** {@inheritDoc} */
    public Object executeProcedureReturn(String procedureName, Class<?> returnType, Map args)
    {
        // executeObject returns the procedure's single output parameter converted to returnType.
        return getCaller().withProcedureName(procedureName).executeObject(returnType, args);
    }

    /** {@inheritDoc} */
    public Object executeProcedureReturn(String packageName, String procedureName, Class<?> returnType, Map args)
    {
        return getCaller().withCatalogName(packageName).withProcedureName(procedureName).executeObject(returnType, args);
    }

    /** {@inheritDoc} */
    public List executeProcedureReturn(String procedureName, Class<?> returnType, Map args, String alias)
    {
        // A null or blank alias falls back to "return_key"; otherwise the trimmed alias is used,
        // so " rows " becomes rows. The same key registers the row mapper and reads the mapped
        // list back.
        String key = ((alias == null || "".equals(alias.trim())) ? "return_key" : alias.trim());
        Map map = getCaller().withProcedureName(procedureName).returningResultSet(key, ParameterizedBeanPropertyRowMapper.newInstance(returnType)).execute(
                args);

        return (List) map.get(key);
    }

    /** {@inheritDoc} */
    public List executeProcedureReturn(String packageName, String procedureName, Class<?> returnType, Map args, String alias)
    {
        String key = ((alias == null || "".equals(alias.trim())) ? "return_key" : alias.trim());
        Map map = getCaller().withCatalogName(packageName).withProcedureName(procedureName).returningResultSet(key, ParameterizedBeanPropertyRowMapper.newInstance(returnType)).execute(
                args);

        return (List) map.get(key);
    }

    /** {@inheritDoc} */
    public Object executeFunction(String functionName, Class<?> returnType, Map<String, Object> params)
    {
        // Calls a database function and returns its return value converted to returnType.
        return getCaller().withFunctionName(functionName).executeFunction(returnType, params);
    }

    /** {@inheritDoc} */
    public Object executeFunction(String packageName, String functionName, Class<?> returnType, Map<String, Object> params)
    {
        return getCaller().withCatalogName(packageName).withFunctionName(functionName).executeFunction(returnType, params);
    }
    
    /** {@inheritDoc} */
    public List executeProcedureReturnList(String procedureName, Map args, String returnArg)
    {     
        Map map = getCaller().withProcedureName(procedureName).execute(args);
        // returnArg is upper-cased before the lookup, so p_list reads key P_LIST; a missing key
        // gives null.
        return (List)map.get(returnArg.toUpperCase());
    }

    /** {@inheritDoc} */
    public List executeProcedureReturnList(String packageName, String procedureName, Map args, String returnArg)
    {
        Map map = getCaller().withCatalogName(packageName).withProcedureName(procedureName).execute(args);
        return (List)map.get(returnArg.toUpperCase());
    }
    
    /** {@inheritDoc} */
    public List<Map<String,Object>> queryForList(String sql,int start,int size,Map args)
    {
    	// Null or blank SQL returns null, not an empty list.
    	if(null == sql || "".equals(sql.trim()))
    	{
    		return null;
    	}
        StringBuffer sf = new StringBuffer(1024);
        // Oracle ROWNUM window of size rows from row start. For example, start=11 and size=10
        // returns rows 11 to 20.
        sf.append("select vv_.* from (select v_.*,rownum rownum_ from (").append(
                sql).append(") v_ where rownum<").append(start+size).append(
                ") vv_ where rownum_>=").append(start);
        if(logger.isInfoEnabled()){
        	logger.info("===========结果==================:" +sf.toString());
        }
        // args fills the named placeholders of the inner SQL; start and size are written into the
        // text, not bound.
        return simpleJdbcTemplate.queryForList(sf.toString(), args);
    }

    /** {@inheritDoc} */
    public List queryForListPage(String sql,int start,int size,Class clazz,List args)
    {
        // Null or blank SQL returns null, not an empty list.
        if(null == sql || "".equals(sql.trim()))
        {
        	return null;
        }
        // Here start is a page number passed to getPageSql, not the row number used by
        // queryForList(String, int, int, Map).
        String s = getPageSql(sql, start, size);
        if(logger.isInfoEnabled()){
        	logger.info("===========结果==================:" +s);
        }
        // Values from args bind to the ? placeholders by position.
        return simpleJdbcTemplate.query(s, ParameterizedBeanPropertyRowMapper
                .newInstance(clazz), args.toArray());
    }
    
    public DataSet query(String sqlStr) throws GeneralException {
		// A page number and size of zero mean no paging: getPageSql returns the SQL unchanged and
		// the whole result is read.
		return this.query(sqlStr, null, 0, 0);
	}

    /** {@inheritDoc} */
	public DataSet queryForJdbcTemplate(String sqlStr) throws GeneralException {
		// Zero page number and size, as in query(String): the full result together with its row
		// count.
		return this.queryForJdbcTemplate(sqlStr, null, 0, 0);
	}

	
	public DataSet query(String sqlStr, List parameterValue) throws GeneralException {
		return this.query(sqlStr, parameterValue, 0, 0);
	}
	
	/** {@inheritDoc} */
	public String getCountSql(String sql){
		StringBuilder sb = new StringBuilder();
		// Wraps the whole query as a subquery, so the total respects its WHERE clauses; both
		// DataSet methods read the alias COUNT.
		sb.append(" select count(*) as COUNT from ( ");
		sb.append(sql);
		sb.append(" ) ");
		return sb.toString();
	}
	
	/** {@inheritDoc} */
	public String getPageSql(String sql, int index,int pageSize){
		// Only negative indexes become 1; zero stays zero and takes the unpaged branch below.
		index = index < 0 ? 1 : index; // 页面序号为负数时按1处理
		StringBuilder sb = new StringBuilder();
		// For example, index 3 and pageSize 10 keep rownumber$ from (3-1)*10+1 = 21 to 3*10 = 30,
		// with the arithmetic left to the database.
		if (index > 0 && pageSize > 0) { // 判断是否需要分页
			sb.append("select min_range.* from ( select max_range.* from ( ");
			sb
					.append("select aa.*,rownum as rownumber$ from ( ");
			sb.append(sql);
			sb.append(") aa ");
			sb
					.append(") max_range where ((" + index
							+ "-1)*" + pageSize + "+1)<=max_range.rownumber$ ");
			sb.append(") min_range ");
			sb.append("where (" + index + "*" + pageSize
					+ ")>=min_range.rownumber$");
		} else { 
			// 不需要分页的也不包装了
			sb.append(sql);
		}
		return sb.toString();
	}
	
    /** {@inheritDoc} */
	public DataSet query(final String sqlStr, final List parameterValue, final int pageNumber, final int pageCount) {
		// executeWithNativeSession gives the callback the real Session. The count and page queries
		// share its connection, which the Session owns and this code does not close.
		Object retObj = hibernateTemplate.executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				ResultSet rs = null;
				ResultSet rsa = null;
				PreparedStatement stmt = null;
				PreparedStatement cntstmt = null;
				DataSet result = null;
				Connection conn = null;
				// -1 remains the total if the count query returns no row.
				int allrows = -1;
				try {
					conn = session.connection();
					String cntsql = getCountSql(sqlStr);
					cntstmt = conn.prepareStatement(cntsql);
					if (parameterValue != null) {
						// The same values bind to the count query because it wraps the same SQL
						// with the same placeholders.
						cntstmt = setParameter(cntstmt, parameterValue);
					}
					if(logger.isInfoEnabled()){
						logger.info("[query count sql:]" + cntsql);
					}
					rsa = cntstmt.executeQuery();
					if (rsa.next()) {
						allrows = rsa.getInt("COUNT");
					}
					String pagesql = getPageSql(sqlStr, pageNumber, pageCount);
					stmt = conn.prepareStatement(pagesql);

					if(logger.isInfoEnabled()){
						logger.info("[query page sql:]" + pagesql);
					}
					if (parameterValue != null) {
						stmt = setParameter(stmt, parameterValue);
						if(logger.isInfoEnabled()){
							logger.info("[query params:]" + parameterValue.toString());
						}
					}
					rs = stmt.executeQuery();
					// A paged DataSet is built only when both page number and page size are
					// non-zero; the total row count is passed in either case.
					if (pageNumber != 0 && pageCount != 0) {
						result = new DataSetImpl(rs, pageNumber, pageCount, allrows);
					} else {
						result = new DataSetImpl(rs, allrows);
					}
				} catch (SQLException sqle) {
					sqle.printStackTrace();
					// SQL errors are wrapped with code 900103 and the SQL text. Any other failure,
					// including a GeneralException from setParameter, is wrapped again with
					// 900101.
					throw new GeneralException("900103", "SQL执行异常:" + sqlStr, sqle);
				}
				catch (Exception e) {
					throw new GeneralException("900101", "数据库访问异常."+sqlStr, e);
				}
				finally {
					// Result sets and statements are closed here; the connection stays with the
					// Hibernate session.
					try {
						if (null != rsa) {
							rsa.close();
						}
						if (cntstmt != null) {
							cntstmt.close();
						}
						if (null != rs) {
							rs.close();
						}
						if (stmt != null) {
							stmt.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		});
		return (DataSet) retObj;
	}

    /** {@inheritDoc} */
	public DataSet queryForJdbcTemplate(final String sqlStr, final List parameterValue, final int pageNumber, final int pageCount)
			throws GeneralException {
		// Same count-then-page flow as query, but on a connection that JdbcTemplate obtains and
		// releases around the callback.
		Object retObj = jdbcTemplate.execute(new ConnectionCallback() {
			public Object doInConnection(Connection conn) throws SQLException, DataAccessException {
				ResultSet rs = null;
				ResultSet rsa = null;
				PreparedStatement stmt = null;
				PreparedStatement cntstmt = null;
				DataSet result = null;
				int allrows = -1;
				try {
					String cntsql = getCountSql (sqlStr);
					cntstmt = conn.prepareStatement(cntsql);
					if (parameterValue != null) {
						cntstmt = setParameter(cntstmt, parameterValue);
					}
					rsa = cntstmt.executeQuery();
					if(logger.isInfoEnabled()){
						logger.info("[query count sql:]" + cntsql);
					}
					if (rsa.next()) {
						allrows = rsa.getInt("COUNT");
					}
					String pagesql = getPageSql(sqlStr, pageNumber, pageCount);

					stmt = conn.prepareStatement(pagesql);
					if(logger.isInfoEnabled()){
						logger.info("[query page sql:]" + pagesql);
					}
					if (parameterValue != null) {
						stmt = setParameter(stmt, parameterValue);
						if(logger.isInfoEnabled()){
							logger.info("[query params:]" + parameterValue.toString());
						}
					}

					rs = stmt.executeQuery();
					if (pageNumber != 0 && pageCount != 0) {
						result = new DataSetImpl(rs, pageNumber, pageCount, allrows);
					} else {
						result = new DataSetImpl(rs, allrows);
					}
				} catch (SQLException sqle) {
					sqle.printStackTrace();
					// Same error codes as in query: 900103 for SQL errors, 900101 for anything
					// else.
					throw new GeneralException("900103", "SQL执行异常:" + sqlStr, sqle);
				}
				catch (Exception e) {
					throw new GeneralException("900101", "数据库访问异常."+sqlStr, e);
				}
				finally {
					try {
						if (cntstmt != null) {
							cntstmt.close();
						}
						if (stmt != null) {
							stmt.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		});
		return (DataSet) retObj;
	}

	// Binds by list position, element i to placeholder i+1. A null or empty list leaves the
	// statement unchanged; a null element or an unsupported type such as Long throws 900102.
	private PreparedStatement setParameter(PreparedStatement stmt, List values) throws GeneralException {
		if (values == null || values.size() == 0)
			return stmt;
		try {
			for (int i = 0; i < values.size(); i++) {
				Object obj = values.get(i);
				if (obj instanceof String) {
					stmt.setString(i + 1, (String) obj);
				} else if (obj instanceof Integer) {
					stmt.setInt(i + 1, (Integer) obj);
				} else if (obj instanceof Float) {
					stmt.setFloat(i + 1, (Float) obj);
				} else if (obj instanceof Double) {
					stmt.setDouble(i + 1, (Double) obj);
				} else if (obj instanceof BigDecimal) {
					stmt.setBigDecimal(i + 1, (BigDecimal) obj);
				} else if (obj instanceof Date) {
					// Date values are bound as Timestamp built from their millisecond value, which
					// keeps the time of day.
					stmt.setTimestamp(i + 1, new Timestamp(((Date) obj).getTime()));
				} else if (obj instanceof java.sql.Date) {
					stmt.setTimestamp(i + 1, new Timestamp(((java.sql.Date) obj).getTime()));
				} else if (obj instanceof Boolean) {
					stmt.setBoolean(i + 1, (Boolean) obj);
				} else {
					throw new GeneralException("900102", "未知的参数类型");
				}
			}
		} catch (SQLException sqle) {
			// A driver SQLException during binding is reported under the same code, 900102.
			throw new GeneralException("900102", "未知的参数类型", sqle);
		}
		return stmt;
	}

}
