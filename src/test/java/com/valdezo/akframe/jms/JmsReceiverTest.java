/*
 * Tests send messages through an in-process ActiveMQ broker to a queue consumed by JmsReceiver.
 * messageListener is registered on jms.dqueue.text and a probe on jms.dqueue.text.after, and log4j
 * output of TextMessageProcessorImpl is captured. The probe's event must carry the text as param 0
 * and a MessageInfo of the JMS headers as param 1, and the processor must have logged once, for
 * the text message only. A second test covers the MessageInfo of a null message and which message
 * types have a processor.
 */
package com.valdezo.akframe.jms;

import com.valdezo.akframe.message.HandleResult;
import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.MessageListener;
import com.valdezo.akframe.message.impl.MsgCenter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.jms.Connection;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * Text messages from a broker through JmsReceiver, the message center and messageListener.
 */
public class JmsReceiverTest extends StrutsSpringTestCase {

	public void testTextMessageReachesTheProcessorWithItsHeaders() throws Exception {
		// Delivery runs on the consumer thread, so the test thread blocks on this queue for the
		// event.
		final LinkedBlockingQueue<MessageEvent> after = new LinkedBlockingQueue<MessageEvent>();
		MessageListener probe = new MessageListener() {
			@Override
			public HandleResult handle(Object sender, MessageEvent event) {
				after.add(event);
				return new HandleResult();
			}
		};
		// The appender is called from the delivery thread, so a thread-safe list collects its
		// messages.
		final List<String> processed = new CopyOnWriteArrayList<String>();
		AppenderSkeleton log = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				processed.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(TextMessageProcessorImpl.class).addAppender(log);
		messageListener handler = new messageListener();
		MsgCenter center = MsgCenter.getInstance();
		center.registerMsgListener("jms.dqueue.text", handler);
		center.registerMsgListener("jms.dqueue.text.after", probe);
		// Persistence and JMX are off, and the broker runs inside this JVM under the vm name.
		Connection connection = new ActiveMQConnectionFactory("vm://akftest?broker.persistent=false&broker.useJmx=false").createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The receiver is attached before anything is sent, so both messages reach it.
			session.createConsumer(session.createQueue("akf.test")).setMessageListener(new JmsReceiver());
			MessageProducer producer = session.createProducer(session.createQueue("akf.test"));
			// A bytes message goes first, ahead of the text message.
			producer.send(session.createBytesMessage());
			TextMessage message = session.createTextMessage("你好");
			message.setJMSCorrelationID("corr-1");
			// The priority set on the producer applies to the send that follows, and 7 shows up in
			// the MessageInfo.
			producer.setPriority(7);
			producer.send(message);
			// This waits up to ten seconds for the after event of the text message.
			MessageEvent event = after.poll(10, TimeUnit.SECONDS);
			assertEquals("你好", event.getMsg().getParam(0));
			MessageInfo info = (MessageInfo) event.getMsg().getParam(1);
			assertEquals("corr-1", info.getCorrelationID());
			assertEquals(7, info.getPriority());
			assertEquals("queue://akf.test", info.getDestination());
			assertEquals(message.getJMSMessageID(), info.getMessageID());
			// One log entry means the processor ran for the text message only.
			assertEquals(1, processed.size());
			assertTrue(processed.get(0).contains("text:你好") && processed.get(0).contains("correlationID=corr-1"));
			// the bytes message sent first was only logged on receipt
			assertNull(after.poll(200, TimeUnit.MILLISECONDS));
		} finally {
			// Closing the connection first stops delivery before the listeners and the appender
			// are removed.
			connection.close();
			center.unregisterMsgListener(null, handler);
			center.unregisterMsgListener(null, probe);
			Logger.getLogger(TextMessageProcessorImpl.class).removeAppender(log);
		}
	}

	public void testHeadersOfNoMessageAndProcessorsByType() {
		// A null message gives an empty MessageInfo: a null id and priority 0.
		MessageInfo empty = MessageInfoUtils.getMessageInfo(null);
		assertNull(empty.getMessageID());
		assertEquals(0, empty.getPriority());
		assertTrue(MessageProcessorBuilder.createMessageProcessor(MessageType.Text) instanceof TextMessageProcessorImpl);
		// Only Text has a processor; Map and Bytes get null.
		assertNull(MessageProcessorBuilder.createMessageProcessor(MessageType.Map));
		assertNull(MessageProcessorBuilder.createMessageProcessor(MessageType.Bytes));
	}
}
