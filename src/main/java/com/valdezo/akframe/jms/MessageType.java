/*
 * Body kinds that MessageProcessorBuilder switches on to choose a processor.
 */
package com.valdezo.akframe.jms;

public enum MessageType {
	Text,
	Map,
	Bytes
}
