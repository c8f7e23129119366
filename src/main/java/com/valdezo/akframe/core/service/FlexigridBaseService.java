package com.valdezo.akframe.core.service;

import com.valdezo.akframe.core.action.FlexigridSearchCallback;

/**
 * <li>文件名称: com.valdezo.akframe.core.service.FlexigridBaseService.java </li>
 * <li>文件描述: flexigridDAO service层方法 </li>
 */
public interface FlexigridBaseService {
	
	/**
	 * 查询flexigrid分页数据，返回json对象
	 * @param callback
	 */
	public String queryFlexigrid(FlexigridSearchCallback callback);

}
