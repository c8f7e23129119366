/*
 * Keeps column titles and code values in memory behind a read/write lock. getCnName and
 * getCodeValueByATable read under the shared read lock, while refresh and refreshByTableName take
 * the exclusive write lock and reload rows from the v_code view through the injected DAO. Each
 * loaded row is stored twice: in codeValues under its TABLENAME.AKEY key with AVALUE as value, and
 * as a CacheModel in the CacheService singleton. Both stores are therefore cleared and refilled
 * together, and lookups that arrive during a reload wait until the write lock is released.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.cache.CacheModel;
import com.valdezo.akframe.cache.CacheService;
import com.valdezo.akframe.core.dao.ColToCN;
import com.valdezo.akframe.core.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class ColToCNImpl implements ColToCN{
private final Logger logger = Logger.getLogger(ColToCNImpl.class);
    
    /**
     * Readers may hold the lock together, but a writer excludes everyone, and reloads keep it for
     * the whole database read.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Lock readLock = lock.readLock();//读锁定
    private final Lock writeLock = lock.writeLock();//写锁定
    
    /**
     * 平台DAO
     */
    @Autowired
	@Qualifier("basedao")
	private Dao baseDAO;
    /**
     * Keyed by table name, a dot and column name, the form getCnName builds its lookup key in.
     */
    private Map<String,ColBean> colnames = new HashMap<String, ColBean>();
    /**
     * 存放代码值的Map.MAP的键值由<tablename>+"."+<acode>
     */
    private Map<String,String> codeValues = new HashMap<String, String>();
    /**
     * 获取字段的中文标题
     * @param tname,表名
     * @param cname,字段名
     */
    public String getCnName(String tname,String cname){
    	String ret=null;
        //加读锁
        readLock.lock();
       try{
        // The key is built from the arguments as given, without upper-casing, unlike
        // getCodeValueByATable.
        ColBean cb=colnames.get(tname+"."+cname);
        if(null!=cb)
            ret=cb.getCnname();

        if(null==ret){
            logger.warn(" 没有匹配到中文标题:"+tname+"."+cname);
        }
       }
       finally{
           //释放读锁
        readLock.unlock();
       }     
        return ret;
    }
    /**
     * 返回代码字段的取值。
     * @param codetable, 代码表的表名和对应列(注：该参数是由表名和列按照 一定格式组成的字符串,例如select t.table_title, t.table_name || 
     * '.'|| c.column_name codecolumn from table_desc t, column_desc c where 
     * t.table_name = c.table_name and c.code_column = :Y，其中列名codecolumn配置是表名和列名的组合
     * 字符串，其组成规则为表名+代码列名)
     * @param acode,代码
     */
   public String getCodeValue(String codetable,String acode){
       // Code tables separated by ":" are tried in order and the first non-null value wins; for
       // codetable "A:B" and code "01", key A.01 is tried before B.01. With no match or a null
       // codetable the code itself is returned.
       String ret=null;
       //把多个代码表分离出来
       if(null!=codetable){
           String[] array=codetable.split(":");
           for(String atab:array){
               ret=this.getCodeValueByATable(atab,acode);
               if(null!=ret) break;
           }
       }

       return null == ret? acode:ret;
   }
   /**
    * 根据单一的代码表获取代码值  
    * @param codetable,代码表名称
    * @param acode,代码
    */
   public String getCodeValueByATable(String codetable, String acode){
       String ret=null;
       //加读锁 
       readLock.lock();
       try{
           if(null!=codetable&&null!=acode){
               // Only the table part is upper-cased, so a table "sex" with code "1" looks up
               // "SEX.1" and the code's case must match the loaded key.
               String key=codetable.toUpperCase()+"."+acode;
               ret=codeValues.get(key);
             }
         }
       finally{
           //释放读锁
           readLock.unlock();
       }
       return ret;
   }
    
    /**
     * 加载2份数据，一份是中文标题数据，
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadData(){
    	//加载字段中文名称
    	colnames=new HashMap<String, ColBean>();
    	System.out.println("系统缓存加载开始......");
    	//加载值编码
    	codeValues=new HashMap<String, String>();
    	// The view row's table name and key are joined into UNIONKEY by the SQL concatenation,
    	// giving the same TABLENAME.AKEY form the lookups build.
    	String sql="select v.tablename||'.'||v.akey as unionkey,v.* from v_code v";
    	try {
	    	List<?> codeList = baseDAO.queryForList(sql,100000);
	    	CacheService cache = CacheService.getInstance();
	    	// The whole CacheService is emptied before refilling; if the query or a row fails, the
	    	// exception is only printed and the caches keep whatever was loaded up to that point.
	    	cache.cleanCache();
	    	if(null != codeList){
	    		Iterator it=codeList.iterator();
	            Map amap;
	            CacheModel model ;
	            while(it.hasNext()){
	            	amap=(Map)it.next();
	            	codeValues.put((String)amap.get("UNIONKEY"),(String)amap.get("AVALUE"));
	            	model = new CacheModel();
	            	model.setTablename((String)amap.get("TABLENAME"));
	            	model.setAkey((String)amap.get("AKEY"));
	            	model.setCodetype((String)amap.get("CODETYPE"));
	            	model.setAvalue((String)amap.get("AVALUE"));
	            	model.setProperty1((String)amap.get("PROPERTY1"));
	            	model.setProperty2((String)amap.get("PROPERTY2"));
	            	model.setProperty3((String)amap.get("PROPERTY3"));
	            	model.setProperty4((String)amap.get("PROPERTY4"));
	            	model.setProperty5((String)amap.get("PROPERTY5"));
	            	model.setProperty6((String)amap.get("PROPERTY6"));
	            	model.setProperty7((String)amap.get("PROPERTY7"));
	            	model.setProperty8((String)amap.get("PROPERTY8"));
	            	model.setProperty9((String)amap.get("PROPERTY9"));
	            	model.setProperty10((String)amap.get("PROPERTY10"));
	            	cache.putToMap(model);
	            }
	    	}
	    	System.out.println("系统缓存加载完成......");
            logger.debug("ColToCN,CacheService loadData OK!.");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("系统缓存加载不成功！");
		}

    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadDataByTableName(String tableName){

		if(null == codeValues && codeValues.size() ==0){
			//加载值编码
			codeValues=new HashMap<String, String>();
		}
		
		// Single quotes in the table name are doubled before it is placed in the literal;
		// refreshByTableName passes the name upper-cased.
		String sql="select v.tablename||'.'||v.akey as unionkey,v.* from v_code v where tablename='"+tableName.replace("'", "''")+"'";
		try {
			List<?> codeList = baseDAO.queryForList(sql);
			
			CacheService cache = CacheService.getInstance();
			// Only this table's CacheService entries are removed before its rows are added back.
			cache.cleanCacheByTableName(tableName);//按照表名删除
			if(null != codeList){
				Iterator it=codeList.iterator();
				Map amap;
				CacheModel model;
				while(it.hasNext()){
					amap=(Map)it.next();
					codeValues.put((String)amap.get("UNIONKEY"),(String)amap.get("AVALUE"));
	            	model = new CacheModel();
	            	model.setTablename((String)amap.get("TABLENAME"));
	            	model.setAkey((String)amap.get("AKEY"));
	            	model.setCodetype((String)amap.get("CODETYPE"));
	            	model.setAvalue((String)amap.get("AVALUE"));
	            	model.setProperty1((String)amap.get("PROPERTY1"));
	            	model.setProperty2((String)amap.get("PROPERTY2"));
	            	model.setProperty3((String)amap.get("PROPERTY3"));
	            	model.setProperty4((String)amap.get("PROPERTY4"));
	            	model.setProperty5((String)amap.get("PROPERTY5"));
	            	model.setProperty6((String)amap.get("PROPERTY6"));
	            	model.setProperty7((String)amap.get("PROPERTY7"));
	            	model.setProperty8((String)amap.get("PROPERTY8"));
	            	model.setProperty9((String)amap.get("PROPERTY9"));
	            	model.setProperty10((String)amap.get("PROPERTY10"));
	            	cache.putToMap(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("指定表缓存加载不成功！");
		}
	}

    class ColBean{
        private String cnname;

        ColBean(Map amap){
            // The title is stored upper-cased, and a row without CNNAME throws
            // NullPointerException here.
            this.cnname=((String)amap.get("CNNAME")).toUpperCase();
        }

        String getCnname() {
            return cnname;
        }
    }

 	/**
 	 * Holding the write lock for both the clear and the reload means no reader can see the emptied
 	 * maps.
 	 */
 	public void refresh() {
 		writeLock.lock();
		try{
			colnames.clear();
			codeValues.clear();
			loadData();
		}finally{
			writeLock.unlock();
		}
	}

	@Override
	public void refreshByTableName(String tableName) {
		// A null or blank table name leaves both caches untouched.
		if(null == tableName || tableName.trim().equals("")){
			//tableName为空值时，取消缓存操作
			return;
		}
		writeLock.lock();
		try{
			// Matching keys are gathered first and removed afterwards so the key set is not
			// modified while it is being iterated. Only that table's rows are then reloaded.
			Iterator<String> it = codeValues.keySet().iterator();
			List<String> itemList = new ArrayList<String>();
			String key = "";
			while(it.hasNext()){
				key = it.next();
				if(null != key && !key.trim().equals("")){
					// Only the named table's keys, "T." in upper case, are removed.
					if(key.startsWith(tableName.toUpperCase()+".")){
						itemList.add(key);
					}
				}
			}
			CacheService.removeMapItem(codeValues, itemList);
			loadDataByTableName(tableName.toUpperCase());
		}finally{
			writeLock.unlock();
		}
		// Printed after the lock is released, so other threads may already be reading the
		// refreshed data.
		System.out.println(tableName+"缓存刷新完成！");
	}
}
