/*
 * Plain copy of a JMS message's header values, with destination and replyTo held as strings rather
 * than Destination objects. toString lists all ten fields in one line.
 */
package com.valdezo.akframe.jms;

/**
 * JMS消息头信息，由MessageInfoUtils复制
 */
public class MessageInfo {

	private String correlationID;
	/**
	 * A javax.jms.DeliveryMode value: NON_PERSISTENT (1) or PERSISTENT (2).
	 */
	private int deliveryMode;
	private String destination;
	/**
	 * Expiry time in milliseconds since the epoch; under JMS, 0 means the message never expires.
	 */
	private long expiration;
	private String messageID;
	/**
	 * JMS priority, from 0 (lowest) to 9 (highest), with 4 as the JMS default.
	 */
	private int priority;
	/**
	 * True when the provider may have delivered this message before.
	 */
	private boolean redelivered;
	private String replyTo;
	/**
	 * Time the message was handed to the provider to send, in milliseconds since the epoch.
	 */
	private long timestamp;
	private String type;

	public String getCorrelationID() {
		return correlationID;
	}

	public void setCorrelationID(String correlationID) {
		this.correlationID = correlationID;
	}

	public int getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(int deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public long getExpiration() {
		return expiration;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isRedelivered() {
		return redelivered;
	}

	public void setRedelivered(boolean redelivered) {
		this.redelivered = redelivered;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "MessageInfo[correlationID=" + correlationID + ", deliveryMode=" + deliveryMode + ", destination=" + destination
				+ ", expiration=" + expiration + ", messageID=" + messageID + ", priority=" + priority + ", redelivered="
				+ redelivered + ", replyTo=" + replyTo + ", timestamp=" + timestamp + ", type=" + type + "]";
	}
}
