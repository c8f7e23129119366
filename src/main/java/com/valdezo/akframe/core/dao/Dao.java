package com.valdezo.akframe.core.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;

/**
 * 功能：dao基础接口，所有接口继承此类<br/>
 *
 * @param <T>
 */
public interface Dao<T> extends JdbcDao {
    /**
     * 根据主键获得PO类对象<br/>
     * 返回：PO<br/>
     *
     * @param id 参数：记录主键<br/>
     * @return 返回PO对象<br/>
     */
    public T get(Serializable id);

    /**
     * 根据主键获得PO类对象,并获得锁<br/>
     * 返回：PO<br/>
     *
     * @param id       参数：记录主键<br/>
     * @param lockMode 锁LockMode<br/>
     * @return 返回PO对象<br/>
     */
    public T get(Serializable id, LockMode lockMode);

    /**
     * 返回该表所有记录
     *
     * @return
     */
    public List<T> getAll();

    /**
     * 新增保存PO对象<br/>
     * 返回：id<br/>
     *
     * @param entity 参数：PO<br/>
     * @return 返回保存记录生成的ID值<br/>
     */
    public Serializable save(T entity);

    /**
     * 保存或更新PO对象<br/>
     * 返回：id<br/>
     *
     * @param entity 参数：PO<br/>
     * @return 返回保存或者更新记录生成的ID值<br/>
     */
    public Serializable saveOrUpdate(T entity);

    /**
     * 保存或更新Collection对象所有的PO对象<br/>
     * 返回：void<br/>
     *
     * @param objects 参数：PO<br/>
     */
    public void saveOrUpdateAll(Collection<T> objects);

    /**
     * 更新PO对象<br/>
     * 返回：void<br/>
     *
     * @param entity 参数：PO<br/>
     */
    public void update(T entity);

    /**
     * 根据锁对象更新PO对象<br/>
     * 返回：void<br/>
     *
     * @param entity   参数：PO类对象<br/>
     * @param lockMode 参数：锁对象<br/>
     */
    public void update(T entity, LockMode lockMode);

    /**
     * 删除PO类对象<br/>
     * 返回：void<br/>
     *
     * @param entity 参数：PO类对象<br/>
     */
    public void delete(T entity);

    /**
     * 根据锁对象删除PO类对象<br/>
     * 返回：void<br/>
     *
     * @param entity   参数：PO类对象<br/>
     * @param lockMode 参数：锁对象<br/>
     */
    public void delete(T entity, LockMode lockMode);

    /**
     * 删除Collection类中的PO类对象<br/>
     * 返回：void<br/>
     *
     * @param entityCollection 参数：Collection对象<br/>
     */
    public void deleteAll(Collection<T> entityCollection);

    /**
     * 执行Hql修改删除更新操作<br/>
     * 返回：int<br/>
     *
     * @param hql    参数：hql语句<br/>
     * @param values 参数：语句参数<br/>
     */
    public int bulkUpdate(final String hql, final Object[] values);

    /**
     * 清除session缓冲，立即刷新<br/>
     * 返回：void<br/>
     */
    public void flush();

    /**
     * 清除session中缓存的对象<br/>
     * 返回：void<br/>
     *
     * @param  entity  参数：PO对象<br/>
     */
    public void evict(T entity);

    /**
     * 获取锁<br/>
     * 返回：void<br/>
     *
     * @param  entity  参数：PO对象<br/>
     * @param  lockMode  参数：锁<br/>
     */
    public void lock(T entity, LockMode lockMode);

    /**
     * 查询返回PO对象<br/>
     * @param propertyNames
     * @param values
     * @return
     */
    public T findByProperties(String[] propertyNames, Object[] values);

    /**
     * @param propertyNames
     * @param values
     * @param symbols
     * @param orders
     * @return
     */
    public T findByProperties(String[] propertyNames, Object[] values, SymbolEnum symbols[], Map<String, String> orders);

    /**
     * Returns every matching PO instead of one; propertyNames, values and symbols are matched by
     * position, and orders maps a property name to its sort direction.
     */
    public List<T> findByPropertiesReturnCollection(String[] propertyNames, Object[] values,SymbolEnum symbols[], Map<String, String> orders);

    /**
     * Returns a single PO for the HQL; values bind to the statement's positional parameters in
     * array order.
     */
    public T find(final String hql, final Object[] values);



    /**
     * PO对象自定义返回对象<br/>
     * 返回：Object<br/>
     *
     * @param hql         参数：hql语句
     * @param values      参数：语句参数
     * @param returnClass 参数：返回类型<br/>
     * @return 返回对象
     */
    public Object find(final String hql, final Object[] values, final Class returnClass);

    /**
     * 返回list对象集<br/>
     * 返回：List<br/>
     *
     * @param hql    参数：hql语句<br/>
     * @param values 参数：语句参数<br/>
     */
    public List<T> findList(final String hql, final Object[] values);

    /**
     * 返回PO对象集合<br/>
     * 返回：List<br/>
     *
     * @param hql    参数：hql语句<br/>
     * @param values 参数：语句参数<br/>
     *
     */
    public List<T> findByHql(final String hql, final Object values[]);

    /**
     * 自定义对象集合<br/>
     * 返回：List<br/>
     *
     * @param hql         参数：hql语句<br/>
     * @param values      参数：语句参数<br/>
     * @param returnClass 参数：返回类型<br/>
     *
     */
    public List<?> findByHql(final String hql, final Object values[], final Class<?> returnClass);

    /**
     * 返回Map集合<br/>
     * 返回：List<br/>
     *
     * @param hql    参数：hql语句<br/>
     * @param values 参数：语句参数<br/>
     *
     */
    public List<Map> findByHqlMap(final String hql, final Object values[]);

    /**
     * 返回PO对象list<br/>
     * 返回：List<br/>
     *
     * @param sql    参数：sql语句<br/>
     * @param values 参数：语句参数<br/>
     *
     */
    public List<T> findBySql(final String sql, final Object values[],final Map<String,HibernateType> hibernateTypeMap);

    /**
     * 自定义对象list<br/>
     * 返回：List<br/>
     *
     * @param sql         参数：sql语句<br/>
     * @param values      参数：语句参数<br/>
     * @param returnClass 参数：返回类型<br/>
     *
     */
    public List<?> findBySql(final String sql, final Object values[],final Map<String,HibernateType> hibernateTypeMap , final Class<?> returnClass);

    /**
     * 返回Map集合<br/>
     * 返回：List<br/>
     *
     * @param sql    参数：sql语句<br/>
     * @param values 参数：语句参数<br/>
     *
     */
    public List<Map> findBySqlMap(final String sql, final Object values[],final Map<String,HibernateType> hibernateTypeMap);






    /**
     * 查询返回list集合，可实现分页查询<br/>
     * 返回：List<br/>
     *
     * @param queryString hql语句<br/>
     * @param values      语句参数<br/>
     * @param firstResult 起始条数<br/>
     * @param maxResults  最大返回条数<br/>
     * @return 返回list
     */
    public List findByHQL(final String queryString, final Object[] values, final int firstResult, final int maxResults);

    /**
     * 查询返回list
     *
     * @param sql         sql语句
     * @param values      语句参数
     * @param typeMap     值对应的类型
     * @param genericClassType  值封装的类型
     * @return
     */
    public List queryByNativeSql(String sql, Object[] values, Map<String, Class> typeMap, Class... genericClassType);

    /**
     * hql查询数目
     *
     * @param hql    hql语句
     * @param values 值
     * @return 数目
     */
    public int getCountByHQL(final String hql, final Object[] values);

    /**
     * 分页查询list
     *
     * @param sql         sql语句
     * @param values      语句参数
     * @param firstResult 开始记录
     * @param maxResults  最大记录数
     *
     */
    public List queryByNativeSql(String sql, Object[] values, final int firstResult, final int maxResults, Map<String, Class> typeMap, final Class... genericClassType);

    /**
     * 根据语句查询count总数
     *
     * @param sql    sql语句
     * @param values 语句参数
     *
     */
    public int getCountByNativeSql(String sql, Object[] values);

    /**
     * 单独更新PO各字段
     * @param entity
     */
    public void updateBasicField(final T entity);
}
