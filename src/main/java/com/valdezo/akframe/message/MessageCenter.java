package com.valdezo.akframe.message;

/** 
 * 消息中心，接受消息、信息分发、维护事件类型及监听
 */
public interface MessageCenter {

	/**
	 * Regist msg event type. 注册(增加)事件
	 *
	 * @param met the met
	 * @return the message center
	 */
	public MessageCenter registerMsgEventType(MessageEventType met);

	/**
	 * Unregist msg event type. 注销(删除)事件
	 *
	 * @param msgid the msgid
	 * @return the message center
	 */
	public MessageCenter unregistermsgEventType(String msgid);

	/**
	 * Regist msg listener.注册监听
	 *
	 * @param msgid the msgid
	 * @param messageListener the message listener
	 * @return the message center
	 */
	public MessageCenter registerMsgListener(String msgid,
			MessageListener messageListener);

	/**
	 * Unregist msg listener.注销监听
	 *
	 * @param msgid the msgid
	 * @param ml the ml
	 * @return the message center
	 */
	public MessageCenter unregisterMsgListener(String msgid, MessageListener ml);

	/**
	 * Trigger event.触发事件，
	 *
	 * @param sender the sender
	 * @param msgid the msgid
	 * @param msgobj the msgobj
	 * @return the handle result
	 */
	public HandleResult triggerEvent(Object sender, String msgid,
			Object... msgobj);

	/**
	 * Trigger all event.触发包括前后事件及事件自身事件
	 *
	 * @param sender the sender
	 * @param msgid the msgid
	 * @param msgobj the msgobj
	 */
	public void triggerAllEvent(Object sender, String msgid, Object... msgobj);

	/**
	 * Regist all msg listener.注册包括前后事件及事件自身事件的监听器
	 *
	 * @param msgid the msgid
	 * @param messageListener the message listener
	 * @return the message center
	 */
	public MessageCenter registerAllMsgListener(String msgid,
			MessageListener messageListener);

}
