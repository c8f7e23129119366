package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.MessageEventType;

/** 
 * 事件缺省实现
 */
public class MsgEventType implements MessageEventType {
	
	/** The desc. */
	private String desc;
	
	/** The id name. */
	private String idName;
	
	/** The msg class name. */
	private String msgClassName;

	
	/**
	 * Instantiates a new msg event type.
	 *
	 * @param idName the id name
	 * @param desc the desc
	 * @param msgClassName the msg class name
	 */
	public MsgEventType(String idName, String desc, String msgClassName) {
		// idName keeps its original case; MsgCenter upper-cases keys separately.
		this.idName = idName;
		this.desc = desc;
		this.msgClassName = msgClassName;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEventType#getDesc()
	 */
	public String getDesc() {
		return desc;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEventType#setDesc(java.lang.String)
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEventType#getIdName()
	 */
	public String getIdName() {
		return idName;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEventType#getMsgClassName()
	 */
	public String getMsgClassName() {
		return msgClassName;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageEventType#setMsgClassName(java.lang.String)
	 */
	public void setMsgClassName(String cname) {
		msgClassName  = cname;
	}

}
