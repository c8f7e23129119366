/*
 * Sending contract for text, to a default destination or to a named one.
 */
package com.valdezo.akframe.jms;

public interface MessageSender {
	public void send(String text);
	public void send(String dest,String text);
}
