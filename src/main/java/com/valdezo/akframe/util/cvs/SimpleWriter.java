/*
 * Writes CSV text to a Writer one line at a time: append quotes and joins the fields, then rawLine
 * adds the line ending and flushes when autoFlush is set. Separator, line ending and autoFlush are
 * plain fields read on every write, so changes apply from the next line.
 */
package com.valdezo.akframe.util.cvs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * CSV文件写入：每次append写一行，含分隔符、引号或换行的字段加引号，字段中的引号写为两个引号
 */
public class SimpleWriter implements CSVWriter {

	private final Writer writer;
	private char seperator = ',';
	private boolean autoFlush = false;
	private String newLine = "\r\n";

	public SimpleWriter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * 打开文件，交给回调写入，然后刷新并关闭
	 */
	public static void write(File file, WriterCallback callback) throws IOException {
		// The file is written as UTF-8 through a buffer. It is flushed only when the callback
		// returns normally, and closed in every case.
		SimpleWriter sw = new SimpleWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8")));
		try {
			callback.withWriter(sw);
			sw.writer.flush();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Anything other than an IOException from the callback is wrapped, so the method
			// declares only IOException.
			throw new IOException(e);
		} finally {
			sw.writer.close();
		}
	}

	@Override
	public void append(Object[] fields) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append(seperator);
			}
			// A null field is written as empty text.
			sb.append(quote(null == fields[i] ? "" : fields[i].toString()));
		}
		rawLine(sb.toString());
	}

	private String quote(String field) {
		// Quoting checks the current separator, and the quote character is always a double quote:
		// a"b becomes "a""b", and a,b becomes "a,b".
		if (field.indexOf(seperator) < 0 && field.indexOf('"') < 0 && field.indexOf('\n') < 0 && field.indexOf('\r') < 0) {
			return field;
		}
		return "\"" + field.replace("\"", "\"\"") + "\"";
	}

	@Override
	public void setSeperator(char seperator) {
		this.seperator = seperator;
	}

	@Override
	public void setAutoFlush(boolean autoFlush) {
		this.autoFlush = autoFlush;
	}

	@Override
	public void setNewLine(char newLine) {
		this.newLine = String.valueOf(newLine);
	}

	@Override
	public void setNewLine(char[] newLine) {
		this.newLine = new String(newLine);
	}

	@Override
	public void setNewLine(String newLine) {
		this.newLine = newLine;
	}

	@Override
	public void rawLine(String string) throws IOException {
		writer.write(string);
		writer.write(newLine);
		if (autoFlush) {
			writer.flush();
		}
	}
}
