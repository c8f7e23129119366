/*
 * Joins the multicast group and loops forever, turning each datagram into a MessageBroadHandler
 * thread that waits a random delay before handling it. The constructor stores the address and port
 * in static fields that MessageSender.send also reads, so sending needs a listener to have been
 * constructed first.
 */
package com.valdezo.akframe.cluster;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * 消息侦听器
 */
public class MessageBroadcastingListener implements Runnable {
	private static final Logger LOGGER = Logger.getLogger(MessageBroadcastingListener.class);
	public static String messageMulticastIP;

	public static String messageMulticastPort;

	public MessageBroadcastingListener(String ip, String port) {
		// These fields are static, so each new listener overwrites the group and port that every
		// sender in this JVM uses.
		messageMulticastIP = ip;
		messageMulticastPort = port;
	}

	@Override
	public void run() {
		this.receivePacket();
	}

	public void receivePacket() {

		try {
			MulticastSocket socket = new MulticastSocket(Integer.parseInt(messageMulticastPort));
			InetAddress group = InetAddress.getByName(messageMulticastIP);
			socket.joinGroup(group);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("消息侦听器已启动 ......");
			}
			while (true) {
				try {

					// 一个UDP数据报最长65535字节
					byte[] buffer = new byte[65535];
					DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
					// Blocks until a datagram arrives. Errors for one packet are logged and the
					// loop continues, while socket setup errors end the listener.
					socket.receive(datagram);
					String message = new String(datagram.getData(), 0, datagram.getLength());
					MessageBroadHandler handler = new MessageBroadHandler(message.trim());
					Random random = new Random();
					long delay = (long) (random.nextDouble() * 1000 + 10000);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("收到广播消息= [" + message.trim() + "] " + delay + "毫秒后处理");
					}
					// 由处理线程自己等待，侦听线程立即接收下一条消息
					handler.setDelay(delay);
					handler.start();
				}
				catch (Exception ex) {
					LOGGER.error("消息侦听失败", ex);
				}
			}
		}
		catch (Exception e) {
			LOGGER.error("消息侦听器出现异常", e);
		}
	}
}
