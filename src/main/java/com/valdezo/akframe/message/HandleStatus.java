/*
 * Any value other than CONTINUE stops triggerEvent's listener loop and triggerAllEvent's later
 * phases.
 */
package com.valdezo.akframe.message;

/** 
 * 消息处理状态
 */
public enum HandleStatus {
	HANDLE_CONTINUE, 
	HANDLE_BREAK, 
	HANDLE_EXIT
};
