package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.Message;

import java.lang.reflect.Field;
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
		Object obj=paramList.get(index);
		// Number parameters are changed in place through their "value" field, so other holders of
		// the same object see the new value; other types are replaced in the list.
		if(obj instanceof Number){
			try {
				Field field=obj.getClass().getDeclaredField("value");
				field.setAccessible(true);
				field.set(obj, objv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			paramList.set(index, objv);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.Message#size()
	 */
	public int size() {
		return paramList.size();
	}
	
	

	
}
