/*
 * Starts the multicast listener thread for the configured group address and port after a random
 * pause; init blocks its calling thread for that pause.
 */
package com.valdezo.akframe.cluster;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * 消息侦听初始化
 */
public class MessageBroadcastingInit {
	private static final Logger LOGGER = Logger.getLogger(MessageBroadcastingInit.class);
	private String messageMulticastIP;

	private String messageMulticastPort;

	public void init() {
		long t1 = System.currentTimeMillis();
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("消息侦听器初始化开始");
		}
		Thread listenerThread = new Thread(new MessageBroadcastingListener(this.getMessageMulticastIP(), this.getMessageMulticastPort()));
		Random random = new Random();
		// Gives a value in [10000, 11000) milliseconds; for example, nextDouble 0.25 gives 10250.
		long delay = (long) (random.nextDouble() * 1000 + 10000);
		try {

			// An interrupted sleep is logged, and the listener is still started.
			Thread.sleep(delay);
		}
		catch (Exception e) {
			LOGGER.error("消息侦听器初始化失败", e);
		}
		listenerThread.start();
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("消息侦听器初始化完成，耗时：" + (System.currentTimeMillis() - t1));
		}

	}

	public void setMessageMulticastIP(String messageMulticastIP) {
		this.messageMulticastIP = messageMulticastIP;
	}

	public String getMessageMulticastIP() {
		return messageMulticastIP;
	}

	public void setMessageMulticastPort(String messageMulticastPort) {
		this.messageMulticastPort = messageMulticastPort;
	}

	public String getMessageMulticastPort() {
		return messageMulticastPort;
	}
}
