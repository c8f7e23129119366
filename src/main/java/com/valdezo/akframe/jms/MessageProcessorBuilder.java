/*
 * Returns a new TextMessageProcessorImpl for Text, while Map and Bytes break out with mp still
 * null, so they return null.
 */
package com.valdezo.akframe.jms;

public class MessageProcessorBuilder {
	public static MessageProcessor createMessageProcessor(MessageType type){
		MessageProcessor mp=null;
		switch(type){
		case Text:
			mp=new TextMessageProcessorImpl();
			break;
		case Map:
			break;
		case Bytes:
			break;
			default:
				mp=new TextMessageProcessorImpl();
			
		}
		return mp;
	}
}
