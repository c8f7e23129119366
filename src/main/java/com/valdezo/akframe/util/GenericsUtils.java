/*
 * Reads the first type argument that a class gives its direct superclass, for subclasses that fix
 * it as a concrete class.
 */
package com.valdezo.akframe.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>Title: 泛型工具类。</p>
 */
public final class GenericsUtils {

	private GenericsUtils() {
	}

	/**
	 * 取父类泛型的第一个类型参数，例如UserDao extends BaseDaoImpl&lt;User&gt;得到User；没有时返回Object.class
	 */
	public static Class<?> getSuperClassGenricType(Class<?> clazz) {
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			// A type variable or a parameterized argument such as List<String> is not a Class, so
			// those also end in Object.class.
			if (args.length > 0 && args[0] instanceof Class) {
				return (Class<?>) args[0];
			}
		}
		return Object.class;
	}
}
