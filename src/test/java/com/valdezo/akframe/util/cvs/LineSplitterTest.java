/*
 * Checks LineSplitter on CSV lines, first with the default settings and then with a semicolon
 * separator, trimming, single quotes and ^ as the escape.
 */
package com.valdezo.akframe.util.cvs;

import org.junit.Test;
import static org.junit.Assert.assertArrayEquals;

/**
 * Splitting a CSV line: quotes, escapes, another separator and trimming.
 */
public class LineSplitterTest {

	@Test
	public void quotesEscapesSeparatorsAndTrim() {
		LineSplitter splitter = new LineSplitter();
		assertArrayEquals(new String[] { "a,b", "say \"hi\"", "" }, splitter.split("\"a,b\",\"say \"\"hi\"\"\","));
		// A backslash escapes the comma, untrimmed spaces stay, and an empty line gives no fields.
		assertArrayEquals(new String[] { "x,y", " z " }, splitter.split("x\\,y, z "));
		assertArrayEquals(new String[0], splitter.split(""));
		splitter.setSeperator(';');
		splitter.setTrim(true);
		splitter.setQuoteCharacters(new char[] { '\'' });
		splitter.setEscapeCharacter('^');
		// Once trimming is on, spaces around fields go, and a double quote is plain text when it
		// is not a quote character.
		assertArrayEquals(new String[] { "a;b", "c", "d\"e", "f;" }, splitter.split("'a;b' ;  c ; d\"e ;f^;"));
	}
}
