/*
 * Splits one CSV line into fields on demand. Call hasNext before each next. Each next resumes from
 * the shared position and scans to the next unquoted separator or to the line's end.
 */
package com.valdezo.akframe.util.cvs;

/**
 * 逐个产生一行CSV文本中的字段：引号内的分隔符按普通字符处理，引号内连续两个引号为一个引号，转义字符后的字符按原样取，
 * trim为true时去掉字段两端空白。空行不产生字段。
 */
class FieldStreamGenerator {

	private final String line;
	private final char[] quotes;
	private final char escape;
	private final char separator;
	private final boolean trim;
	private int pos;
	private boolean done;

	FieldStreamGenerator(String line, char[] quotes, char escape, char separator, boolean trim) {
		this.line = line;
		this.quotes = quotes;
		this.escape = escape;
		this.separator = separator;
		this.trim = trim;
		this.done = null == line || line.length() == 0;
	}

	boolean hasNext() {
		return !done;
	}

	String next() {
		StringBuilder field = new StringBuilder();
		char quote = 0;
		while (pos < line.length()) {
			char c = line.charAt(pos++);
			// The escape test comes first, so it works both inside and outside quotes. An escape
			// as the last character falls through and is handled like any other character.
			if (c == escape && pos < line.length()) {
				field.append(line.charAt(pos++));
			} else if (quote != 0) {
				if (c == quote && pos < line.length() && line.charAt(pos) == quote) {
					field.append(line.charAt(pos++));
				} else if (c == quote) {
					quote = 0;
				} else {
					field.append(c);
				}
			} else if (isQuote(c)) {
				// Any listed quote opens a quoted section that only the same character closes, and
				// it may start mid-field: a"b,c"d yields ab,cd.
				quote = c;
			} else if (c == separator) {
				// A trailing separator leaves done false, so the next call returns one more, empty
				// field.
				return finish(field);
			} else {
				field.append(c);
			}
		}
		done = true;
		return finish(field);
	}

	private String finish(StringBuilder field) {
		// Trimming runs after quotes are removed, so spaces inside quotes are trimmed too.
		return trim ? field.toString().trim() : field.toString();
	}

	private boolean isQuote(char c) {
		if (null != quotes) {
			for (char q : quotes) {
				if (q == c) {
					return true;
				}
			}
		}
		return false;
	}
}
