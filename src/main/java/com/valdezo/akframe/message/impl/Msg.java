package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.Message;

import java.util.ArrayList;
import java.util.List;

/** 
 *基本消息信息，可以使用可变参数来设置
 *
 */
public class Msg implements Message{
	
	/** The param list. */
	protected List paramList =new ArrayList();

	@Override
	public Object convertBean() {
		return null;
	}
	
	/**
	 * Instantiates a new msg.
	 *
	 * @param objs the objs
	 */
	public Msg(Object... objs) {
		// Parameters are kept in call order, so index 0 is the first argument.
		for (Object obj : objs) {
			paramList.add(obj);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.Message#getParam(int)
	 */
	public Object getParam(int index) {
		return paramList.get(index);
	}
	
	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.Message#setParam(int, java.lang.Object)
	 */
	public void setParam(int index, Object objv) {
		// Every parameter, Number ones too, is replaced in the list: wrappers such as Integer are
		// immutable and shared, so they are never written in place.
		paramList.set(index, objv);
		
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.Message#size()
	 */
	public int size() {
		return paramList.size();
	}
	
	

	
}
