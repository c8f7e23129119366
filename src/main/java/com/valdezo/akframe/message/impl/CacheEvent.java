package com.valdezo.akframe.message.impl;

/** 
 * 缓存相关消息对象
 */
public class CacheEvent extends MsgEvent{

	/**
	 * Instantiates a new cache event.
	 *
	 * @param msgid the msgid
	 * @param objs the objs
	 */
	public CacheEvent(String msgid, Object... objs) {
		// Event id and payload are handled exactly as in MsgEvent.
		super(msgid, objs);
	}
	
	
}
