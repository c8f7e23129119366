package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.Message;
import com.valdezo.akframe.message.MessageEvent;

/** 
 * 消息基本实现
 */
public class MsgEvent implements MessageEvent {
	
	/** The msg. */
	private Message msg = null;
	
	/** The msgid. */
	private String msgid;

	
	/**
	 * Instantiates a new msg event.
	 *
	 * @param msgid the msgid
	 * @param objs the objs
	 */
	public MsgEvent(String msgid,Object... objs) {
		this.msgid = msgid;
		// A null objs array leaves msg null, so getMsg can return null.
		msg = convert(objs);
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEvent#convert(java.lang.Object[])
	 */
	public Message convert(Object... objs) {
		Message msg = null;
		if (objs != null){
			msg = new Msg(objs);
		}
		return msg;
	}

	

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEvent#getPriority()
	 */
	public int getPriority() {
		// Always 100.
		return 100;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEvent#getMsg()
	 */
	public Message getMsg() {
		return msg;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEvent#getEventID()
	 */
	public String getEventID() {
		return msgid;
	}

	
}
