/*
 * Copies a JMS message's header fields into a MessageInfo, storing the destination and reply-to as
 * their toString form. A null message yields an empty MessageInfo. If any getter throws, the stack
 * trace is printed and the fields set so far are kept.
 */
package com.valdezo.akframe.jms;

import javax.jms.Destination;
import javax.jms.Message;

public class MessageInfoUtils
{
	public static MessageInfo getMessageInfo(Message msg)
	{
		MessageInfo mi=new MessageInfo();
		if(null!=msg)
		{
			try
			{
				mi.setCorrelationID(msg.getJMSCorrelationID());
				mi.setDeliveryMode(msg.getJMSDeliveryMode());
				Destination dest=msg.getJMSDestination();
				if(null!=dest)
					mi.setDestination(dest.toString());
				mi.setExpiration(msg.getJMSExpiration());
				mi.setMessageID(msg.getJMSMessageID());
				mi.setPriority(msg.getJMSPriority());
				mi.setRedelivered(msg.getJMSRedelivered());
				Destination replyto=msg.getJMSReplyTo();
				if(null!=replyto)
					mi.setReplyTo(replyto.toString());
				mi.setTimestamp(msg.getJMSTimestamp());
				mi.setType(msg.getJMSType());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return mi;
	}
}
