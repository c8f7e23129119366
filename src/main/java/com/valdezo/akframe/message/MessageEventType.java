package com.valdezo.akframe.message;

/** 
 * 事件信息定义
 */
public interface MessageEventType {

	/**
	 * Gets the desc.
	 *
	 * @return the desc
	 */
	public String getDesc();

	/**
	 * Sets the desc.
	 *
	 * @param s the new desc
	 */
	public void setDesc(String s);

	/**
	 * Gets the id name.
	 *
	 * @return the id name
	 */
	public String getIdName();

	/**
	 * Gets the msg class name.
	 *
	 * @return the msg class name
	 */
	public String getMsgClassName();

	/**
	 * Sets the msg class name.
	 *
	 * @param s the new msg class name
	 */
	public void setMsgClassName(String s);
}
