package com.valdezo.akframe.message;

/** 
 *消息事件信息，即何种事件
 *
 */
public interface MessageEvent {

	/**
	 * 转换消息内容为消息
	 *
	 * @param objs the objs
	 * @return the message
	 */
	public Message convert(Object... objs);

	/**
	 * Gets the priority.
	 *
	 * @return the priority
	 */
	public int getPriority();

	/**
	 * 获得消息
	 * @return the msg
	 */
	public Message getMsg();
	
	/**
	 * Gets the event id.获得事件id
	 *
	 * @return the event id
	 */
	public String getEventID();
}
