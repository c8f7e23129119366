/*
 * Generic Hibernate data access layered over a JDBC base class. Each method hands work to the
 * injected HibernateTemplate, either directly or through a HibernateCallback that builds a
 * Criteria, an HQL Query or a native SQLQuery inside the template's session. The entity class T is
 * resolved once from the subclass's generic superclass. It drives get, getAll, the property
 * finders and the HQL/SQL finders that take no class argument. Property finders go through
 * tranPropertiesType and tranOrder. HQL and SQL list finders go through private overloads, where a
 * boolean chooses bean mapping or one Map per row. Positional parameters are always bound from
 * index 0 in array order.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.core.dao.Dao;
import com.valdezo.akframe.core.dao.HibernateType;
import com.valdezo.akframe.core.dao.SymbolEnum;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.util.ClassUtils;
import com.valdezo.akframe.util.GenericsUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.persistence.Id;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;
import org.hibernate.transform.Transformers;
import org.hibernate.type.BigDecimalType;
import org.hibernate.type.ByteType;
import org.hibernate.type.DateType;
import org.hibernate.type.DoubleType;
import org.hibernate.type.FloatType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Repository;

/**
 * <p>Description: [基础dao,所有dao应继承该类,集成了hibernate方法和spring jdbc方法]</p>
 */
@SuppressWarnings("rawtypes")
@Repository("basedao")//spring管理该DAO组件的名称，各个模块dao必须要继承该类
public class BaseDaoImpl<T> extends JdbcDaoImpl implements Dao<T> {
	
	@Resource
	private HibernateTemplate hibernateTemplate;
	/**
	 * 给类型变量T赋值
	 */
	@SuppressWarnings("unchecked")
	private Class<T> type = (Class<T>) GenericsUtils.getSuperClassGenricType(getClass());
	
	/**
	 * Hibernate 根据对象id从数据库中查找相应元组并进行实例化，若不存在则返回null
	 */
	public T get(Serializable id) {
		// Uses Hibernate get rather than load, so a missing row yields null instead of a proxy or
		// an exception.
		return hibernateTemplate.get(this.type, id);
		
	}
	
	/**
	 * Hibernate 根据对象id及锁模式从数据库中查找相应元组并进行实例化，若不存在则返回null
	 */
	public T get(Serializable id,LockMode lockMode){
		return hibernateTemplate.get(this.type, id, lockMode);
	}
	
	/**
	 * Hibernate 获取该泛型所有实体，并封装到list中返回
	 */
	public List<T> getAll() {
		// Loads every row of the mapped table into memory with no paging.
		return hibernateTemplate.loadAll(this.type);
	}
	
	/**
	 * Hibernate 保存实例对象，持久化到数据库
	 */
	public Serializable save(T entity){
		return hibernateTemplate.save(entity);
	}
	
	/**
	 * Hibernate 保存或更新实例对象，持久化到数据库
	 */
	public Serializable saveOrUpdate(final T entity){
		// Runs as a callback so the identifier is read from the same session right after
		// saveOrUpdate; for a new transient entity this returns the freshly generated id.
		return (Serializable) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				session.saveOrUpdate(entity);
				return session.getIdentifier(entity);
			}
		});
	}
	
	/**
	 * 保存或更新
	 */
	public void saveOrUpdateAll(Collection<T> entities){
		hibernateTemplate.saveOrUpdateAll(entities);
	}
	
	/**
	 * Hibernate 更新实例对象，持久化到数据库
	 */
	public void update(T entity){
		hibernateTemplate.update(entity);
	}
	
	/**
	 * Hibernate 根据锁模式更新实例对象，持久化到数据库
	 */
	public void update(T entity,LockMode lockMode){
		hibernateTemplate.update(entity,lockMode);
	}
	
	/**
	 * Hibernate 删除实例对象，从数据库中删除
	 */
	public void delete(T entity) {
		hibernateTemplate.delete(entity);		
	}
	
	/**
	 * Hibernate 根据锁模式删除实例对象 从数据库中删除
	 */
	public void delete(T entity,LockMode lockMode){
		hibernateTemplate.delete(entity,lockMode);
	}
	
	/**
	 * Hibernate 批量删除实例对象，从数据库中删除
	 */
	public void deleteAll(Collection<T> entities){
		hibernateTemplate.deleteAll(entities);
	}
	
	/**
	 * 只适用于update 和 delete hql语句
	 * @return 更新或删除的行数
	 */
	public int bulkUpdate(String hql, Object[] objects) {
		// The values bind to the statement's positional parameters in array order, and the result
		// is the affected row count.
		return hibernateTemplate.bulkUpdate(hql, objects);
	}
	
	/**
	 * 将所有的修改刷新到数据库
	 */
	public void flush() {
		// Pushes pending changes in the current session to the database before the transaction
		// ends.
		hibernateTemplate.flush();
	}
	
	/**
	 * hibernate 引发的对象跟生命周期有关
	 *
	 * Evicts the given object.Evicted objects are disassociated with an open Session and cannot be operated on by it.
	 */
	public void evict(T entity) {
		hibernateTemplate.evict(entity);
	}

	/**
	 * 按锁模式对实体对象加锁
	 */
	public void lock(T entity, LockMode lockMode) {
		hibernateTemplate.lock(entity, lockMode);
	}
	
	/**
	 * 按照多个属性值进行查询,返回实体对象
	 * @param paramNames,属性数组
	 * @param values，值数组
	 * @return 实体对象
	 */
	public T findByProperties(String[] paramNames,Object[] values){
		// With null symbols every property is matched by equality, and with a null order map no
		// ordering is added.
		return findByProperties(paramNames,values,null,null);
	}
	
	/**
	 * 按照多个属性值进行查询,返回实体对象
	 * @param paramNames,属性数组
	 * @param values，值数组
	 * @return 实体对象
	 */
	@SuppressWarnings({"deprecation","unchecked" })
	public T findByProperties(final String[] paramNames,final Object[] values,final SymbolEnum[] symbols,final Map<String, String> orderMap){
		// uniqueResult returns null when nothing matches and throws when more than one row
		// matches, so the criteria must identify at most one entity.
		return (T) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(type);
				tranPropertiesType(paramNames,values,criteria,symbols);
				tranOrder(criteria,orderMap);
				return criteria.uniqueResult();
			}
		});
	}

	/**
	 * 按照多个属性值进行查询,返回泛型所有实体
	 * @param paramNames,属性数组
	 * @param values，值数组
	 * @return 实体集合
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public List<T> findByPropertiesReturnCollection(final String[] paramNames,final Object[] values,final SymbolEnum[] symbols,final Map<String, String> orderMap){
		// Builds the same criteria as findByProperties but returns every match, in an empty list
		// when there is none.
		return (List<T>) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(type);
				tranPropertiesType(paramNames,values,criteria,symbols);
				tranOrder(criteria,orderMap);
				return criteria.list();
			}
		});
	}
	
	/**
	 * orderMap转为Criteria的Order
	 */
	private void tranOrder(Criteria criteria, Map<String, String> orderMap) {
		// A null map adds no ordering, and entries whose value is neither asc nor desc (ignoring
		// case) are skipped. Sort keys are added in the map's iteration order, so the caller's map
		// type decides which key takes precedence.
		if(null != orderMap){
			 Set<Map.Entry<String,String>> set = orderMap.entrySet();
			 for (Map.Entry<String,String> entry : set) {
				String type = entry.getValue();
				String paramName = entry.getKey();
				if("asc".equalsIgnoreCase(type)){
					criteria.addOrder(Order.asc(paramName)); 
				}else if("desc".equalsIgnoreCase(type)){
					criteria.addOrder(Order.desc(paramName)); 
				}
			}
		 }
	}

	/**
	 * 匹配方式
	 */
	private void tranPropertiesType(String[] paramNames, Object[] values,Criteria criteria,SymbolEnum[] symbols) {
		// i indexes values and n indexes symbols. With a null or empty symbols array every
		// parameter becomes an equality test. When symbols is shorter than paramNames, the extra
		// parameters add no criterion but still advance i; for example params {a,b,c} with symbols
		// {EQ} give only a = values[0].
		if(null != paramNames && paramNames.length > 0){
			int i=0;
			int n=0;
			for (String param : paramNames) {
				if(symbols == null || symbols.length == 0){
					criteria.add(Property.forName(param).eq(values[i]));
				}else{
					if(n < symbols.length){
						SymbolEnum symbol = symbols[n];
						switch (symbol) {
						case EQ:
							criteria.add(Property.forName(param).eq(values[i]));
							break;
						case LT:
							criteria.add(Property.forName(param).lt(values[i]));
							break;
						case LE:
							criteria.add(Property.forName(param).le(values[i]));
							break;
						case GT:
							criteria.add(Property.forName(param).gt(values[i]));
							break;
						case GE:
							criteria.add(Property.forName(param).ge(values[i]));
							break;
						case LL:
							// LL and RL cast the value to String, so a non-String value throws
							// ClassCastException. MatchMode.START matches values beginning with it
							// and END matches values ending with it, while LK uses the value as
							// given, with its own wildcards.
							criteria.add(Property.forName(param).like((String)values[i],MatchMode.START));
							break;
						case RL:
							criteria.add(Property.forName(param).like((String)values[i],MatchMode.END));
							break;
						case LK:
							criteria.add(Property.forName(param).like(values[i]));
							break;
						case NL:
							// NL and NNL read no value, yet i still advances below, so the values
							// array needs a placeholder at this position.
							criteria.add(Property.forName(param).isNull());
							break;
						case NNL:
							criteria.add(Property.forName(param).isNotNull());
							break;
						case IN:
							// IN expects a Collection at this position; any other type throws
							// ClassCastException.
							criteria.add(Property.forName(param).in((Collection)values[i]));
							break;
						// BT consumes two values, values[i] and values[i+1], and then advances i
						// once more, while symbols go by parameter (n). For example, params {a,b}
						// with symbols {BT,EQ} and values {1,5,x} give a between 1 and 5 and b = x.
						case BT:
							criteria.add(Property.forName(param).between(values[i],values[i+1]));
							i++;
							break;
						default:
							// Any other symbol falls back to equality.
							criteria.add(Property.forName(param).eq(values[i]));
							break;
						}
					}
					
				}
				// Both counters step once per parameter, so symbols and values stay aligned with
				// paramNames apart from the extra step taken by BT.
				i++;
				n++;
			}
		}
	}

	/**
	 * Hibernate 通过hql查找唯一对象
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public Object find(final String hql, final Object[] objects, final Class resultClass) {
		// aliasToBean maps each select alias to the bean property of the same name, so the HQL
		// must alias its columns after resultClass's properties.
		return hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				if(null != objects && objects.length > 0){
					int i=0;
					for (Object object : objects) {
						query.setParameter(i, object);
						i++;
					}
				}
				query.setResultTransformer(Transformers.aliasToBean(resultClass));
				return query.uniqueResult();
			}
		});
	}
	
	/**
	 * Hibernate 通过hql查找集合对象(已实体对象的方式封装)
	 */
	@SuppressWarnings("unchecked")
	public List<T> findList(final String hql,final Object[] values) {
		// Returns whatever the HQL selects, bound with positional parameters, without a result
		// transformer.
		return (List) hibernateTemplate.find(hql, values);
	}

	/**
	 * Hibernate 通过hql查找唯一对象对象(已实体对象的方式封装)
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public T find(final String hql,final Object[] values) {
		// Like the resultClass variant but without a transformer, so the selected object itself is
		// returned; more than one row makes uniqueResult throw.
		return (T) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				if(null != values && values.length > 0){
					int i=0;
					for (Object object : values) {
						query.setParameter(i, object);
						i++;
					}
				}
				return (T) query.uniqueResult();
			}
		});
	}
	
	/**
	 * Hibernate 通过hql查找集合对象(已实体对象的方式封装)
	 */
	@SuppressWarnings("unchecked")
	public List<T> findByHql(final String hql,final Object[] values){
		// Passes the entity class as the bean target, so the HQL needs select aliases that match
		// T's property names.
		return (List<T>)findByHql(hql, values, type);
	}
	
	/**
	 * Hibernate 通过hql查找集合对象(已实体对象的方式封装)
	 */	
	public List<?> findByHql(final String hql,final Object[] values,final Class<?> classes){
		return findByHql(hql, values, classes,true);
	}
	
	/**
	 * Hibernate 通过hql查找集合对象(已map对象的方式封装)
	 */	
	@SuppressWarnings("unchecked")
	public List<Map> findByHqlMap(final String hql,final Object[] values){
		// Each row comes back as a Map from select alias to value.
		return (List<Map>)findByHql(hql, values, null,false);
	}
	
	/**
	 * Hibernate 通过hql查找集合对象(已实体对象或者列表对象的方式封装)
	 */	
	@SuppressWarnings({ "deprecation", "unchecked" })
	private List<?> findByHql(final String hql,final Object[] values,final Class<?> classes,final boolean isClass){
		// executeFind requires the callback to return a List, which query.list() always does.
		return hibernateTemplate.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				if(null != values && values.length > 0){
					int i=0;
					for (Object value : values) {
						query.setParameter(i, value);
						i++;
					}
				}
				// isClass true maps rows onto the given class by alias; false turns each row into
				// an alias-keyed Map and ignores classes.
				if(isClass){
					query.setResultTransformer(Transformers.aliasToBean(classes));//通过指定resultTransformer实现自定义的结果集转换,指定泛型的类型
				}else{
					query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				}
				return query.list();
			}
		});
	}
	
	/**
	 * Hibernate 通过sql查找集合对象(已实体对象的方式封装)
	 */	
	@SuppressWarnings("unchecked")
	public List<T> findBySql(final String sql,final Object[] values,final Map<String, HibernateType> scalar){
		// Maps native rows onto T by column alias, with the column types optionally fixed by
		// scalar.
		return (List<T>)findBySql(sql, values, scalar, type, true);
	}
	
	/**
	 * Hibernate 通过sql查找集合对象(已实体对象的方式封装)
	 */	
	public List<?> findBySql(final String sql,final Object[] values,final Map<String, HibernateType> scalar,final Class<?> clazz){
		return findBySql(sql, values, scalar, clazz, true);
	}
	
	/**
	 * Hibernate 通过sql查找集合对象(已map对象的方式封装)
	 */	
	@SuppressWarnings("unchecked")
	public List<Map> findBySqlMap(final String sql,final Object[] values,final Map<String, HibernateType> scalar){
		// Each native row becomes a Map keyed by column alias.
		return (List<Map>)findBySql(sql, values, scalar, null,false);
	}
	
	/**
	 * Hibernate 通过sql查找对象(已实体对象或者列表的方式封装)
	 * @param sql
	 * @param values
	 * @param scalar（scalar指定字段名称和反射类型，以防大小写判断不明确。scalar无须指定结果集的对象类型，但务必与结果集的字段类型匹配，或者不设置）
	 * @param clazz（clazz必须指定为结果集映射的对象起类型，而该对象内字段类型可以与结果集字段类型不匹配）
	 * @param isClass(false将会把结果集转化成List<Map>的形式)
	 * @return
	 */
	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	private List<?> findBySql(final String sql,final Object[] values,final Map<String, HibernateType> scalar,final Class<?> clazz,final boolean isClass){
		return hibernateTemplate.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				SQLQuery sqlQuery = session.createSQLQuery(sql);
				int i=0;
				if(null != values && values.length > 0){
					for (Object value : values) {
						sqlQuery.setParameter(i, value);
						i++;
					}
				}
				
				// A non-null scalar map declares each listed column with a Hibernate type before
				// the result transformer is applied.
				if(null != scalar){
					typeTran(sqlQuery,scalar);
				}
				
				if(isClass){
					sqlQuery.setResultTransformer(Transformers.aliasToBean(clazz));
				}else{
					sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				}
				
				return sqlQuery.list();
			}
		});
	}

	/**
	 * Each entry registers its column with the Hibernate type for its enum constant, and any
	 * constant not listed falls back to StringType. Scalars are added in the map's iteration
	 * order, and a null type value throws NullPointerException at the switch.
	 */
	private void typeTran(SQLQuery sqlQuery,Map<String, HibernateType> scalar) {
		if(null != scalar && !scalar.isEmpty()){
			Set<Map.Entry<String, HibernateType>> set = scalar.entrySet();
			for (Map.Entry<String, HibernateType> entry : set) {
				HibernateType type = entry.getValue();
				String param = entry.getKey();
				switch (type) {
				case S:
					sqlQuery.addScalar(param,new StringType());
					break;
				case I:
					sqlQuery.addScalar(param,new IntegerType());
					break;
				case DT:
					sqlQuery.addScalar(param,new DateType());
					break;
				case L:
					sqlQuery.addScalar(param,new LongType());
					break;
				case BD:
					sqlQuery.addScalar(param,new BigDecimalType());
					break;
				case F:
					sqlQuery.addScalar(param,new FloatType());
					break;
				case DL:
					sqlQuery.addScalar(param,new DoubleType());
					break;
				case BY:
					sqlQuery.addScalar(param,new ByteType());
					break;
				default:
					sqlQuery.addScalar(param,new StringType());break;
				}
			}
		}
	}
	
	/**
	 * 执行查询HQL
	 * @param hql          查询HQL语句
	 * @param parameters   具体数据
	 * @param start        开始条数
	 * @param size         显示条数
	 * @return             返回实体集合
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public List findByHQL(final String hql,final Object[] parameters,final int start,final int size){
		// A size of 0 or less means no row limit and a negative start means no offset; for example
		// start 20 with size 10 returns rows 21 to 30.
		HibernateCallback hcb= new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				Query queryObject = session.createQuery(hql);
				if (size > 0) {
					queryObject.setMaxResults(size);
				}
				if (start >= 0) {
					queryObject.setFirstResult(start);
				}
				if(parameters!=null){
					for(int i=0;i<parameters.length;i++){
						queryObject.setParameter(i, parameters[i]);
					}
				}
				return queryObject.list();
			}
		};
		Object result = hibernateTemplate.execute(hcb);
		// A null from the template is turned into an empty list so callers can iterate without a
		// null check.
		return result == null ? new ArrayList() : (List) result;
	}


	
    /**
     * 执行原生sql查询并转变为动态对象
     * @param sql                  本地sql查询字符串
     * @param parameters           对应的参数值列表
     * @param entities             查询里的别名以及别名的POJO类
     * @param transformerBean      动态POJO的查询列和别名名字列表
     * @return
     */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public List queryByNativeSql(final String sql, final Object[] parameters,
			final Map<String, Class> entities, final Class... transformerBean) {
		// Each entities entry registers an alias with its mapped entity class via addEntity, and
		// each transformerBean class is passed to setResultTransformer in the order given.
		HibernateCallback hbc = new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				SQLQuery query = session.createSQLQuery(sql);
				if (parameters != null) {
					for (int i = 0; i < parameters.length; i++) {
						query.setParameter(i, parameters[i]);
					}
				}
				if (entities != null) {
					for (Map.Entry<String, Class> entry : entities.entrySet()) {
						query.addEntity(entry.getKey(), entry.getValue());
					}
				}
				if (transformerBean != null) {

					for (Class clazz : transformerBean) {
						query.setResultTransformer(Transformers.aliasToBean(clazz));
					}

				}
				return query.list();
			}

		};
		return hibernateTemplate.executeFind(hbc);
	}
    
	/**
	 * 通过HQL语句查询总记录数
	 * @param hql              hql语句，会自动判断以select count开头，如果不是，会在语句前加一个，并且select 一个*号
	 * @param parameters       对应的参数列表
	 * @return
	 */
	public int getCountByHQL(String hql,Object[] parameters){
		// Stays 0 when the query returns no rows.
		int count = 0;
		String countPrefix = "select count(*) ";
		// The regex must match the whole string and ignores case. "select count(*) from X" is
		// left as is, while "from X" becomes "select count(*) from X".
		String regex = "(?i)\\s*select count\\(.*\\) .*";
		// Only statements already selecting count(...) are left unchanged; anything else gets the
		// prefix, so input without one is expected to start at its from clause.
		if (!hql.matches(regex)){
			hql = countPrefix + hql;
		}
		List result = this.hibernateTemplate.find(hql,parameters);
		if (result != null && !result.isEmpty()) {
			// The count arrives as a numeric object and is parsed through its string form; a total
			// beyond the int range throws NumberFormatException.
			count = Integer.valueOf(result.get(0)+"");
		} 
		return count;
	}

	/**
	 * 执行原生sql查询并转变为动态对象
	 * @param sql                  本地sql查询字符串
	 * @param parameters           对应的参数值列表
	 * @param start                开始条数
	 * @param size                 显示条数
	 * @param entities             查询里的别名以及别名的POJO类
	 * @param transformerBean      动态POJO的查询列和别名名字列表
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public List queryByNativeSql(final String sql, final Object[] parameters,final int start,final int size, 
			final Map<String, Class> entities,final Class... transformerBean){
		// Same as the other queryByNativeSql overload plus paging, with the same rules as
		// findByHQL: size 0 or less means no limit and a negative start means no offset.
		HibernateCallback hbc = new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				SQLQuery query = session.createSQLQuery(sql);
				if (size > 0) {
					query.setMaxResults(size);
				}
				if (start >= 0) {
					query.setFirstResult(start);
				}
				if (parameters != null) {
					for (int i = 0; i < parameters.length; i++) {
						query.setParameter(i, parameters[i]);
					}
				}
				if (entities != null) {
					for (Map.Entry<String, Class> entry : entities.entrySet()) {
						query.addEntity(entry.getKey(), entry.getValue());
					}
				}
				if (transformerBean != null) {
					for (Class clazz : transformerBean) {
						query.setResultTransformer(Transformers.aliasToBean(clazz));
					}
				}
				return query.list();
			}

		};
		return hibernateTemplate.executeFind(hbc);
	}
	
	/**
	 * 通过sql语句查询总记录数
	 * @param sql               sql语句，会自动判断以select count开头，如果不是，会在语句前加一个，并且select 一个*号
	 * @param parameters        对应的参数列表
	 */
	@SuppressWarnings("deprecation")
	public int getCountByNativeSql(final String sql,final Object[] parameters){
		// Uses the same prefix rule as getCountByHQL but runs the statement as native SQL.
		int count = 0;
		String countPrefix = "select count(*) ";
		String regex = "(?i)\\s*select count\\(.*\\) .*";
		HibernateCallback hcb = new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				String exeSql = sql;
				if (!sql.matches(regex)){
					exeSql = countPrefix + sql;
				}
				SQLQuery query = session.createSQLQuery(exeSql);
				if (parameters != null) {
					for (int i = 0; i < parameters.length; i++) {
						query.setParameter(i, parameters[i]);
					}
				}

				return query.uniqueResult();
			}

		};
		Object total = this.hibernateTemplate.execute(hcb);
	    if(total !=null){
		   // Native count types differ by JDBC driver, for example BigDecimal or BigInteger, so
		   // the value goes through toString to reach an int; a null result leaves the count at 0.
		   count = Integer.valueOf(total.toString());
	    }
		return count;
	}
	
	/**
	 * 按照mapping映射文件更新实体的基本字段数据,主键字段必须注解@Id，才能正确找到记录；持久化的对象需要实现update方法
	 */
	public void updateBasicField(T newInstance) {
		// The id getter is the public method carrying @Id; if several carry it the last in
		// getMethods order wins, and if none does, including when @Id sits on a field, getId is
		// used. The stored entity is loaded by that id, receives the new instance's properties
		// through ClassUtils.copyProperties and is updated. Any failure along the way is rethrown
		// as GeneralException.
		Class cls = newInstance.getClass();
		Method[] methods = cls.getMethods();
		String methodName ="";
		for(int i=0;i<methods.length;i++){
			Object obj = methods[i].getAnnotation(Id.class);
			if(null != obj){
				methodName = methods[i].getName();
			}
		}
		if(StringUtils.isEmpty(methodName)){
			methodName = "getId";
		}
		try {
			Method methodGet = cls.getMethod(methodName);
			Serializable value = (Serializable)methodGet.invoke(newInstance);// 获取对象的Id值
			T stored = this.get(value);
			// 需要复制两个对象的属性
			ClassUtils.copyProperties(newInstance, stored);
			this.update(stored);
		} catch (Exception e) {
			throw new GeneralException("updateBasicField失败",e);
		}
	}
}
