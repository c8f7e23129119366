/*
 * Date helpers: formatting with a given pattern, and counting whole calendar days between two
 * yyyy-MM-dd strings through local day numbers.
 */
package com.valdezo.akframe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Title: 日期工具类。</p>
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * 按指定格式将日期转为字符串
	 */
	public static String date2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 两个yyyy-MM-dd日期之间相差的整天数，to早于from时为负数
	 */
	public static int dateBetween(String from, String to) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long fromDay = dayNumber(df.parse(from));
		long toDay = dayNumber(df.parse(to));
		return (int) (toDay - fromDay);
	}

	private static long dayNumber(Date date) {
		// Adds the default time zone's offset at that instant so the millis count local wall-clock
		// time, and floorDiv keeps days before 1970 right; 2020-01-01 to 2020-01-03 gives 2.
		long local = date.getTime() + java.util.TimeZone.getDefault().getOffset(date.getTime());
		return Math.floorDiv(local, 24L * 60 * 60 * 1000);
	}
}
