package com.valdezo.akframe.cluster;

import com.valdezo.akframe.testsupport.ClusterProbe;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * Broadcast of advised bean calls over the interface-local multicast group ff01::1:3f02, which
 * never leaves this machine.
 */
public class ClusterBroadcastTest extends StrutsSpringTestCase {

	private static final String GROUP = "ff01::1:3f02";
	private static final String PORT = "45901";

	/** Collects what arrives on the group for the given time. */
	private static List<String> receive(MulticastSocket socket, long millis) throws Exception {
		List<String> got = new ArrayList<String>();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// A longer datagram is cut to 1000 bytes here. The packets of the first test are only
			// counted, so cutting the long one does not matter.
			DatagramPacket p = new DatagramPacket(new byte[1000], 1000);
			// The timeout is recomputed from the time left and kept at 1 ms or more, because a
			// timeout of 0 would block forever.
			socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
			try {
				socket.receive(p);
				got.add(new String(p.getData(), 0, p.getLength(), "UTF-8"));
			} catch (SocketTimeoutException e) {
				break;
			}
		}
		return got;
	}

	private static MulticastSocket join() throws Exception {
		// Binds the listener's port so this socket sees every message sent to the group.
		MulticastSocket socket = new MulticastSocket(Integer.parseInt(PORT));
		socket.joinGroup(InetAddress.getByName(GROUP));
		return socket;
	}

	public void testMessageFromAnotherNodeIsInvokedOnTheSpringBean() throws Exception {
		new Thread(new MessageBroadcastingListener(GROUP, PORT)).start();
		// Gives the listener thread time to join the group before anything is sent.
		Thread.sleep(500);
		MulticastSocket watcher = join();
		ClusterProbe.CALLS.clear();
		// A node id other than this one, so the handler does not skip the message as its own.
		int otherNode = MessageBroadHandler.NODE_ID + 1;
		new MessageSender().send("clusterProbe#record#" + otherNode + "#[\"hello\"]#[\"java.lang.String\"]");
		// a second message right after the first, longer than 1000 bytes
		StringBuilder longValue = new StringBuilder();
		while (longValue.length() < 1200) {
			longValue.append("0123456789");
		}
		new MessageSender().send("clusterProbe#record#" + otherNode + "#[\"" + longValue + "\"]#[\"java.lang.String\"]");
		// each handler waits 10 to 11 seconds, as written, before it runs; the listener does not
		List<String> packets = receive(watcher, 13000);
		watcher.close();
		// each handler draws its own wait, so either may run first
		assertEquals(2, ClusterProbe.CALLS.size());
		String first = ClusterProbe.CALLS.get(0);
		String second = ClusterProbe.CALLS.get(1);
		assertTrue(first.endsWith(":hello") && second.endsWith(":" + longValue) || second.endsWith(":hello") && first.endsWith(":" + longValue));
		// the handlers' calls went through the advice without being broadcast again
		assertEquals(2, packets.size());
	}

	public void testOwnMessageIsSkippedAndHandledCallsAreNotBroadcast() throws Exception {
		new MessageBroadcastingListener(GROUP, PORT);
		MulticastSocket watcher = join();
		ClusterProbe.CALLS.clear();
		new MessageBroadHandler(null).handleMessage("clusterProbe#record#" + (MessageBroadHandler.NODE_ID + 1) + "#[\"remote\"]#[\"java.lang.String\"]");
		assertEquals(1, ClusterProbe.CALLS.size());
		assertEquals("false", MessageSender.flag.get());
		ClusterProbe probe = (ClusterProbe) applicationContext.getBean("clusterProbe");
		probe.record("local");
		// a null argument goes with the declared parameter type
		probe.record(null);
		List<String> packets = receive(watcher, 2000);
		watcher.close();
		// only the direct calls were broadcast, carrying this node's id
		assertEquals(2, packets.size());
		// The wire format is bean#method#nodeId#JSON arguments#JSON parameter types.
		assertEquals("clusterProbe#record#" + MessageBroadHandler.NODE_ID + "#[\"local\"]#[\"java.lang.String\"]", packets.get(0));
		assertEquals("clusterProbe#record#" + MessageBroadHandler.NODE_ID + "#[null]#[\"java.lang.String\"]", packets.get(1));
		// the listener hands this node's own message to a new handler, which skips it
		new MessageBroadHandler(packets.get(0)).run();
		assertEquals(3, ClusterProbe.CALLS.size());
		// Relabelled with another node id, the same packet is executed, and its null argument
		// arrives as null.
		new MessageBroadHandler(packets.get(1).replace("#" + MessageBroadHandler.NODE_ID + "#", "#" + (MessageBroadHandler.NODE_ID + 1) + "#")).run();
		assertTrue(ClusterProbe.CALLS.get(3).endsWith(":null"));
	}

	public void testOnlyBroadcastMethodsAreInvoked() throws Exception {
		ClusterProbe.CALLS.clear();
		// remember is a public method of the bean, but no cluster advice is configured for it
		Thread handler = new MessageBroadHandler("clusterProbe#remember#" + (MessageBroadHandler.NODE_ID + 1) + "#[\"x\"]#[\"java.lang.Object\"]");
		handler.start();
		// Waits for the handler to finish before asserting that nothing ran.
		handler.join();
		assertTrue(ClusterProbe.CALLS.isEmpty());
	}
}
