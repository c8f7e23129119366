package com.valdezo.akframe.message;

/** 
 *消息监听器。
 *
 */
	public interface MessageListener {
	/**
	 * Handle.
	 *
	 * @param sender 发送者对象
	 * @param msgid 消息事件
	 * @return the handle result
	 * @throws MessageException the message exception
	 */
	public HandleResult handle(Object sender, MessageEvent msgid) throws MessageException;
}
