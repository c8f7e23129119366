package com.valdezo.akframe.util;

import java.lang.reflect.Field;

public class NotNullUtil {
	
	/**
	 * isNotNull keeps its result in a local variable and does not write this field.
	 */
	public static boolean flg = true;
	
	/**
	 * 判断Vo属性非空性
	 * @param t
	 * @return
	 */
	public static boolean isNotNull(final Object t) {
		boolean flg = true;
		// Only fields declared on this class are checked; inherited fields are skipped.
		Field[] f = t.getClass().getDeclaredFields();

		for (Field fd : f) {
			NotNull notNull = fd.getAnnotation(NotNull.class);
			if (null != notNull) {
				try {
					//打开私有访问
					fd.setAccessible(true);
					Object o = fd.get(t);
					if (null == o || "".equals(o) || !isNotNull(o)) {
						flg = false;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flg;
	}
	
}
