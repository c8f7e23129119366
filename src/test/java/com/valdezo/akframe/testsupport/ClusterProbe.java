package com.valdezo.akframe.testsupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bean the tests call through Configure and the cluster broadcast; it records each call with the
 * instance that received it.
 */
public class ClusterProbe {

	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

	public void record(String value) {
		// The identity hash prefix tells which instance took the call, so a test can see whether a
		// call reached one bean or several.
		CALLS.add(System.identityHashCode(this) + ":" + value);
	}

	public void remember(Object ref) {
		CALLS.add("ref:" + ref.getClass().getSimpleName());
	}
}
