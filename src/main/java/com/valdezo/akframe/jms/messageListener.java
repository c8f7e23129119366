/*
 * Handler found by BaseListener's reflection, which maps event id JMS.DQUEUE.TEXT to the method
 * doJmsDqueueText. It passes params 0 and 1, the text and its MessageInfo, to a new text
 * processor. Because it returns void, BaseListener reports HANDLE_CONTINUE.
 */
package com.valdezo.akframe.jms;

import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.impl.BaseListener;

import java.io.Serializable;

public class messageListener extends BaseListener implements Serializable {

	
	
	
	public void doJmsDqueueText(Object sender, MessageEvent event) {
		try {
			String text=(String)event.getMsg().getParam(0);
			MessageInfo mi=(MessageInfo)event.getMsg().getParam(1);
			MessageProcessor mp=MessageProcessorBuilder.createMessageProcessor(MessageType.Text);
			mp.processMessage(text,mi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
