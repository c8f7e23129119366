package com.valdezo.akframe.util.cvs;

/**
 * CSV读写的默认设置
 */
class Defaults {

	/** 默认的引号字符 */
	static final char[] QUOTES = { '"' };
}
