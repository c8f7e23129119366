/*
 * Extends the JDBC operations with one callback-driven Flexigrid query that returns a String.
 */
package com.valdezo.akframe.core.dao;

import com.valdezo.akframe.core.action.FlexigridSearchCallback;

/**
 * 功能：DAO公共方法<br/>
 */
public interface FlexigridBaseDAO extends JdbcDao {

    public String queryFlexigrid(FlexigridSearchCallback fsc);

}
