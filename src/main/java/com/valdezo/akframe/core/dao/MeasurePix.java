/*
 * Estimates a cell's text width in pixels from character counts alone.
 */
package com.valdezo.akframe.core.dao;

/**
 * 估算Grid单元格中文本的像素宽度；不使用AWT（服务器为headless），宽字符（中日韩等）按ASCII的两倍计
 */
public class MeasurePix {

	/** 单个ASCII字符的估算像素宽度 */
	private static final int NARROW_PIX = 7;

	/** 单个宽字符的估算像素宽度 */
	private static final int WIDE_PIX = 14;

	/** 单元格左右留白 */
	private static final int PADDING_PIX = 10;

	public int measurePixWidth(String str) {
		int width = PADDING_PIX;
		if (null != str) {
			for (int i = 0; i < str.length(); i++) {
				// Characters below 0x1100 count 7 and all others count 14. For example, "ab中"
				// gives 10 + 7 + 7 + 14 = 38, and both null and "" give only the padding, 10.
				width += str.charAt(i) < 0x1100 ? NARROW_PIX : WIDE_PIX;
			}
		}
		return width;
	}
}
