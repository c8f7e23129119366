/*
 * Acts as a JMS listener that logs every incoming message and passes TextMessage bodies to the
 * message center. Each body fires jms.dqueue.text with its before and after phases, with the text
 * and its MessageInfo as parameters 0 and 1. Other message types are only logged, and any failure
 * is logged at error level.
 */
package com.valdezo.akframe.jms;

import com.valdezo.akframe.message.MessageCenter;
import com.valdezo.akframe.message.impl.MsgCenter;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

public class JmsReceiver implements MessageListener
{
	private static final Logger logger = Logger.getLogger(JmsReceiver.class);
	/**
	 * Read once at construction, so MsgCenter.createInstance must run first or mc stays null.
	 */
	private MessageCenter mc=MsgCenter.getInstance();
	public JmsReceiver()
	{
		
	}

	//消息回调方法
	public void onMessage(Message message)
	{
		if(logger.isInfoEnabled())
		{
			logger.info("receive msg:"+message);
		}
		//判断消息的类型，只处理TextMessage类型的消息
		if (message instanceof TextMessage)
		{
			try
			{
				TextMessage tm = (TextMessage) message;
				MessageInfo mi=MessageInfoUtils.getMessageInfo(tm);
				String text=tm.getText();
				if(logger.isInfoEnabled())
				{
					logger.info("test message:"+text+"\n meaageinfo:"+mi.toString());
				}
				mc.triggerAllEvent(this, "jms.dqueue.text", text,mi);
			} catch (Exception e)
			{
				logger.error(e);
			}
		}

		   
		
	}
}
