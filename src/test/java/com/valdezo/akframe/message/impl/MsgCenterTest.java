/*
 * Tests register listeners on the MsgCenter singleton, fire events, and record each call as
 * "name@eventId" in calls. The recorded ids show that event ids are upper-cased. Because the
 * center is shared across tests, each test unregisters the listeners it added. The cases are
 * repeat registration under any case, statuses that stop dispatch, a listener removing itself
 * mid-dispatch, the before, main and after phases, and BaseListener dispatch by method name.
 */
package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.HandleResult;
import com.valdezo.akframe.message.HandleStatus;
import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.MessageListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * Listeners registered on the message center as application code registers them.
 */
public class MsgCenterTest extends StrutsSpringTestCase {

	/**
	 * Each test gets a fresh instance, so this list starts empty for every test.
	 */
	private final List<String> calls = new ArrayList<String>();
	private MsgCenter center;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		center = MsgCenter.getInstance();
	}

	/**
	 * The listener returns the given status, which decides whether dispatch goes on.
	 */
	private MessageListener listener(final String name, final HandleStatus status) {
		return new MessageListener() {
			@Override
			public HandleResult handle(Object sender, MessageEvent event) {
				calls.add(name + "@" + event.getEventID());
				HandleResult hr = new HandleResult();
				hr.setHandleStatus(status);
				return hr;
			}
		};
	}

	public void testRegistrationIsCaseInsensitiveAndCountsEachTime() {
		MessageListener a = listener("a", HandleStatus.HANDLE_CONTINUE);
		center.registerMsgListener("Test.Case.New", a);
		// Only the case differs, so this is the same id, and the listener is now on it twice.
		center.registerMsgListener("test.case.new", a);
		HandleResult hr = center.triggerEvent(this, "TEST.CASE.NEW");
		// Both registrations run, so one trigger makes two calls.
		assertEquals(2, calls.size());
		assertEquals("a@TEST.CASE.NEW", calls.get(0));
		// The result names the listener that produced it.
		assertSame(a, hr.getMessageListener());
		// A null id removes the listener from everywhere, including both of its registrations.
		center.unregisterMsgListener(null, a);
		center.triggerEvent(this, "test.case.new");
		assertEquals(2, calls.size());
	}

	public void testBreakAndExitStopTheRest() {
		MessageListener stop = listener("break", HandleStatus.HANDLE_BREAK);
		MessageListener exit = listener("exit", HandleStatus.HANDLE_EXIT);
		MessageListener rest = listener("rest", HandleStatus.HANDLE_CONTINUE);
		center.registerMsgListener("test.stop", stop);
		center.registerMsgListener("test.stop", rest);
		center.registerMsgListener("test.exit", exit);
		center.registerMsgListener("test.exit", rest);
		// The status returned is the one from the listener that stopped the dispatch.
		assertEquals(HandleStatus.HANDLE_BREAK, center.triggerEvent(this, "test.stop").getHandleStatus());
		assertEquals(HandleStatus.HANDLE_EXIT, center.triggerEvent(this, "test.exit").getHandleStatus());
		// Neither rest listener ran, because BREAK and EXIT each stopped the listeners after them.
		assertEquals("[break@TEST.STOP, exit@TEST.EXIT]", calls.toString());
		center.unregisterMsgListener(null, rest);
	}

	public void testListenerMayUnregisterDuringDispatch() {
		MessageListener once = new MessageListener() {
			@Override
			public HandleResult handle(Object sender, MessageEvent event) {
				calls.add("once");
				// The listener removes itself during its own handling.
				center.unregisterMsgListener("test.once", this);
				HandleResult hr = new HandleResult();
				hr.setHandleStatus(HandleStatus.HANDLE_CONTINUE);
				return hr;
			}
		};
		MessageListener rest = listener("rest", HandleStatus.HANDLE_CONTINUE);
		center.registerMsgListener("test.once", once);
		center.registerMsgListener("test.once", rest);
		center.triggerEvent(this, "test.once");
		center.triggerEvent(this, "test.once");
		// rest still runs in the dispatch where once removed itself, and the second trigger runs
		// only rest.
		assertEquals("[once, rest@TEST.ONCE, rest@TEST.ONCE]", calls.toString());
		// an id that was never registered has nothing to remove
		center.unregisterMsgListener("test.never", rest);
		center.unregisterMsgListener(null, rest);
	}

	public void testTriggerAllRunsPhasesWhileEachContinues() {
		MessageListener go = listener("go", HandleStatus.HANDLE_CONTINUE);
		// The listener is registered on TEST.ALL.BEFORE, TEST.ALL and TEST.ALL.AFTER.
		center.registerAllMsgListener("test.all", go);
		center.triggerAllEvent(this, "test.all");
		assertEquals("[go@TEST.ALL.BEFORE, go@TEST.ALL, go@TEST.ALL.AFTER]", calls.toString());
		calls.clear();
		MessageListener stop = listener("stop", HandleStatus.HANDLE_BREAK);
		center.registerMsgListener("test.all", stop);
		// Removing it by id takes it off TEST.ALL only, so it stays on the before and after
		// phases.
		center.unregisterMsgListener("test.all", go);
		center.triggerAllEvent(this, "test.all");
		// The before phase runs go, the main phase stops at stop's BREAK, and the after phase is
		// skipped.
		assertEquals("[go@TEST.ALL.BEFORE, stop@TEST.ALL]", calls.toString());
		center.unregisterMsgListener(null, go);
		center.unregisterMsgListener(null, stop);
	}

	/** A listener in the framework's naming rule. */
	public static class OrderListener extends BaseListener {
		/**
		 * Holds the parameter as read before and after it is replaced.
		 */
		final List<Object> seen = new ArrayList<Object>();

		/**
		 * BaseListener maps the id order.paid.after to this method name.
		 */
		public HandleResult doOrderPaidAfter(Object sender, MessageEvent event) {
			seen.add(String.valueOf(event.getMsg().getParam(0)));
			// setParam replaces the message's slot, so the next read sees 99.
			event.getMsg().setParam(0, 99);
			seen.add(String.valueOf(event.getMsg().getParam(0)));
			HandleResult hr = new HandleResult();
			hr.setHandleStatus(HandleStatus.HANDLE_EXIT);
			return hr;
		}
	}

	@SuppressWarnings("deprecation")
	public void testBaseListenerDispatchesByEventIdAndParamsAreReplaced() {
		OrderListener orders = new OrderListener();
		center.registerMsgListener("order.paid.after", orders);
		center.registerMsgListener("order.shipped", orders);
		Integer amount = new Integer(12);
		// EXIT from the mapped method becomes the status of the trigger.
		assertEquals(HandleStatus.HANDLE_EXIT, center.triggerEvent(this, "order.paid.after", amount).getHandleStatus());
		assertEquals("[12, 99]", orders.seen.toString());
		// the sender's Integer, immutable and maybe shared, is left as it was
		assertEquals(12, amount.intValue());
		// order.shipped has no matching method, so the listener answers CONTINUE and records
		// nothing.
		assertEquals(HandleStatus.HANDLE_CONTINUE, center.triggerEvent(this, "order.shipped", "x").getHandleStatus());
		assertEquals(2, orders.seen.size());
		Msg msg = new Msg("a", new BigDecimal("1.5"));
		msg.setParam(0, "b");
		// A slot can take a value of a different type from the one it held.
		msg.setParam(1, new BigDecimal("2"));
		assertEquals("b", msg.getParam(0));
		assertEquals(new BigDecimal("2"), msg.getParam(1));
		center.unregisterMsgListener(null, orders);
	}
}
