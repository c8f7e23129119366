/*
 * Text processor that only logs the body and header snapshot at info level and always returns 0.
 */
package com.valdezo.akframe.jms;

import org.apache.log4j.Logger;

public class TextMessageProcessorImpl implements MessageProcessor{
	private static final Logger logger = Logger.getLogger(TextMessageProcessorImpl.class);
	@Override
	public int processMessage(String msg,MessageInfo mi) {
		logger.info("\n...text:"+msg+"\n...info:"+mi);
		return 0;
	}

}
