/*
 * Spring service bean named "flexigridBaseService" that hands each grid query straight to the DAO
 * bean named "flexigridBaseDAO" and returns its JSON string unchanged.
 */
package com.valdezo.akframe.core.service.impl;

import com.valdezo.akframe.core.action.FlexigridSearchCallback;
import com.valdezo.akframe.core.dao.FlexigridBaseDAO;
import com.valdezo.akframe.core.service.FlexigridBaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
  * <li>文件名称: com.valdezo.akframe.core.service.impl.FlexigridBaseServiceImpl.java </li>
  * <li>文件描述: flexigrid模块下的service </li>
  */
@Service("flexigridBaseService")
public class FlexigridBaseServiceImpl extends BaseServiceImpl implements
		FlexigridBaseService {	
	
	/**
	 * The qualifier picks the DAO by bean name, so a bean with exactly that name must exist for
	 * this service to be wired.
	 */
	@Qualifier("flexigridBaseDAO")
	@Autowired
	private FlexigridBaseDAO flexigridDAO;

	@Override
	public String queryFlexigrid(FlexigridSearchCallback callback) {
		return this.flexigridDAO.queryFlexigrid(callback);
	}
}
