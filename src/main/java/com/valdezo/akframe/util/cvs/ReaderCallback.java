/*
 * Receives each parsed row as an array of field strings.
 */
package com.valdezo.akframe.util.cvs;

public interface ReaderCallback {
	void onRow(String[] data);
}
