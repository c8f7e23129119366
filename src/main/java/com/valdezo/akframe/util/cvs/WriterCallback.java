/*
 * Runs caller code against a SimpleWriter; exceptions may propagate.
 */
package com.valdezo.akframe.util.cvs;

public interface WriterCallback {
	void withWriter(SimpleWriter writer) throws Exception;
}
