package com.valdezo.akframe.datasource;

import com.valdezo.akframe.message.MessageCenter;
import com.valdezo.akframe.message.impl.MsgCenter;

/**
 * <li>文件名称: com.valdezo.akframe.datasource.RegConnListener.java</li>
 */
public class RegConnListener {
	/**
	 * 消息中心单实例对象
	 */
	private static MessageCenter	msgCenter	= MsgCenter.getInstance();
}
