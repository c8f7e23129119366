/*
 * Contract for handling a message body together with its JMS header snapshot.
 */
package com.valdezo.akframe.jms;

public interface MessageProcessor {
	public int processMessage(String message,MessageInfo mi);
}
