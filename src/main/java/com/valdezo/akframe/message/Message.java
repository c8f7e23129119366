package com.valdezo.akframe.message;

/** 
 * 消息基本接口
 */
public interface Message {

	
	/**
	 * Gets the param.
	 *
	 * @param index the index
	 * @return the param
	 */
	Object getParam(int index);// 获取参数

	/**
	 * Sets the param.
	 *
	 * @param index the index
	 * @param objv the objv
	 */
	void setParam(int index, Object objv);// 修改参数
	
	/**
	 * Size.
	 *
	 * @return the int
	 */
	int size();
	
	/**
	 * Convert bean.
	 *
	 * @return the object
	 */
	Object convertBean();
}
