package com.valdezo.akframe.util;

import java.lang.reflect.Field;

public class NotNullUtil {
	
	/**
	 * This is a static shared result, so concurrent calls interfere and a call can see a value
	 * left over from a previous one.
	 */
	public static boolean flg = true;
	
	/**
	 * 判断Vo属性非空性
	 * @param t
	 * @return
	 */
	public static boolean isNotNull(final Object t) {
		Object obj = t;
		// Only fields declared on this class are checked; inherited fields are skipped.
		Field[] f = obj.getClass().getDeclaredFields();

		for (Field fd : f) {
			NotNull notNull = fd.getAnnotation(NotNull.class);
			if (null != notNull) {
				try {
					//打开私有访问
					fd.setAccessible(true);
					Object o = fd.get(obj);
					if (null == o || "".equals(o)) {
						flg = false;
						break;
					} else {
						flg = true;
						// The result of the nested check is ignored and only updates flg, so a
						// later field can set it back to true.
						isNotNull(o);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flg;
	}
	
}
