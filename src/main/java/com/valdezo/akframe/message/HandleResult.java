package com.valdezo.akframe.message;

import java.util.HashMap;
import java.util.Map;

/** 
 * 消息处理结果对象
 */
public class HandleResult {

	/** The result. */
	private Map<String, Object> result = new HashMap<String, Object>();

	/**
	 * Set by MsgCenter.triggerEvent to the listener that produced this result.
	 */
	private MessageListener messageListener;
	/**
	 * Sets the message listener.
	 *
	 * @param messageListener the new message listener
	 */
	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	/** 处理状态，0为继续，1为中止消息传播，2为中止消息发布. */
	private HandleStatus handleStatus = HandleStatus.HANDLE_CONTINUE;
	
	

	/**
	 * Gets the message listener.
	 *
	 * @return the message listener
	 */
	public MessageListener getMessageListener() {
		return messageListener;
	}

	/**
	 * Gets the handle status.
	 *
	 * @return the handle status
	 */
	public HandleStatus getHandleStatus() {
		return handleStatus;
	}

	/**
	 * Sets the handle status.
	 *
	 * @param handleStatus the new handle status
	 */
	public void setHandleStatus(HandleStatus handleStatus) {
		this.handleStatus = handleStatus;
	}

	/**
	 * Gets the result.
	 *
	 * @param key the key
	 * @return the result
	 */
	public Object getResult(String key) {
		return result.get(key);
	}
	
	/**
	 * Returns the live map, so changes through it change this result.
	 */
	public Map<String,Object> getResultMap(){
		return this.result;
	}
	/**
	 * Put result.
	 *
	 * @param key the key
	 * @param obj the obj
	 */
	public void putResult(String key, Object obj) {
		result.put(key, obj);
	}
}
