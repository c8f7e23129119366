/*
 * Declares a row writer for delimited text: callers choose separator, newline and flushing, then
 * append rows.
 */
package com.valdezo.akframe.util.cvs;

import java.io.IOException;

public interface CSVWriter {

	/**
	 * Each call writes one row from the given field values and may fail with IOException.
	 */
	public abstract void append(Object[] fields) throws IOException;

	public abstract void setSeperator(char seperator);

	public abstract void setAutoFlush(boolean autoFlush);

	public abstract void setNewLine(char newLine);

	public abstract void setNewLine(char[] newLine);

	public abstract void setNewLine(String newLine);

	public abstract void rawLine(String string) throws IOException;

}
