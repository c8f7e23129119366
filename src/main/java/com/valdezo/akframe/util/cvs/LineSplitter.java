/*
 * Splits one text line into field strings by running a FieldStreamGenerator with the configured
 * quotes, escape, separator and trim flag until it has no more fields.
 */
package com.valdezo.akframe.util.cvs;

import java.util.ArrayList;

class LineSplitter {
	private boolean trim = false;
	private char[] quotes = Defaults.QUOTES;
	private char seperator = ',';
	private char escape = '\\';
	
	/**
	 * Settings are read at each call, so setters affect only later splits.
	 */
	String[] split(String line){
		FieldStreamGenerator gen = new FieldStreamGenerator(line, quotes, escape, seperator, trim);
		ArrayList<String> all = new ArrayList<String>();
		while(gen.hasNext()){
			all.add(gen.next());
		}
		// A line yielding no fields returns an empty array, not null.
		return all.toArray(new String[all.size()]);
	}

	void setTrim(boolean trim) {
		this.trim = trim;
	}

	void setQuoteCharacters(char[] quotes) {
		this.quotes = quotes;
	}

	void setSeperator(char seperator) {
		this.seperator = seperator;
	}

	void setEscapeCharacter(char escape) {
		this.escape = escape;
	}
}
