/*
 * Msg subtype that adds cache name and action fields, with no accessors.
 */
package com.valdezo.akframe.message.impl;

/** 
 *缓存消息信息
 */
public class CacheMsg extends Msg {
	
	/** 缓存仓库名称. */
	private String cacheName;
	private String action;
	public CacheMsg(){
		super();
	}
}
