/*
 * Default listener that ignores the event and returns a fresh HandleResult marked HANDLE_CONTINUE,
 * so triggerEvent goes on to the next listener. BaseListener extends it and overrides handle with
 * reflective dispatch.
 */
package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.HandleResult;
import com.valdezo.akframe.message.HandleStatus;
import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.MessageException;
import com.valdezo.akframe.message.MessageListener;

/** 
 * 消息监听器，如何处理特定的事件
 */
public class MsgListener implements MessageListener{

	/*
	 * (non-Javadoc)
	 * 默认不处理，返回是否继续传播结果
	 * @see
	 * com.valdezo.akframe.message.MessageListener#handle(java.lang.Object,
	 * com.valdezo.akframe.message.MessageEvent)
	 */
	public HandleResult handle(Object sender, MessageEvent msgid) throws MessageException {
		HandleResult hr = new HandleResult();
		hr.setHandleStatus(HandleStatus.HANDLE_CONTINUE);
		return hr;
	}

}
