package com.valdezo.akframe.message;

import com.valdezo.akframe.exception.GeneralException;

/** 
 * 消息处理的异常
 */
public class MessageException extends GeneralException {
	
	/**
	 * Instantiates a new message exception.
	 *
	 * @param errCode the err code
	 * @param errMsg the err msg
	 * @param ex the ex
	 */
	public MessageException(String errCode, String errMsg, Throwable ex) {
		// Carries an error code and message and wraps the cause.
		super(errCode, errMsg, ex);
	}
}
