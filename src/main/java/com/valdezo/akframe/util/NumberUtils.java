/*
 * Numeric helpers that share a single Random.
 */
package com.valdezo.akframe.util;

import java.util.Random;

/**
 * <p>Title: 数值工具类。</p>
 */
public final class NumberUtils {

	private static final Random RANDOM = new Random();

	private NumberUtils() {
	}

	/**
	 * 取两数中的较大者
	 */
	public static int getMax(int a, int b) {
		return Math.max(a, b);
	}

	/**
	 * 取最多digits位的非负随机数
	 */
	public static int getRandomNum(int digits) {
		int bound = 1;
		// Multiplies by 10 per digit but stops once another factor would pass Integer.MAX_VALUE,
		// capping bound at 10^9; digits 3 gives 0..999, and digits of 0 or less always gives 0.
		for (int i = 0; i < digits && bound <= Integer.MAX_VALUE / 10; i++) {
			bound *= 10;
		}
		return RANDOM.nextInt(bound);
	}
}
