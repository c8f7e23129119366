/*
 * Reflection helpers: getFieldClassInfo walks the class chain, and the property getter and setter
 * go through a Spring BeanWrapper when an accessor exists, else straight to the field, even a
 * private one.
 */
package com.valdezo.akframe.util;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.util.ReflectionUtils;

/**
 * <p>Title: 类反射工具类。</p>
 */
public final class ClassUtils {

	private ClassUtils() {
	}

	/**
	 * 取对象所有字段（含父类）的名称与类型
	 */
	@SuppressWarnings("rawtypes")
	public static Map<String, Class> getFieldClassInfo(Object obj) {
		Map<String, Class> map = new HashMap<String, Class>();
		// Walks from the runtime class up to but not including Object. Subclasses come first and
		// existing names are kept, so a subclass field hides a same-named one in a superclass;
		// static fields are listed too.
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!map.containsKey(f.getName())) {
					map.put(f.getName(), f.getType());
				}
			}
		}
		return map;
	}

	/**
	 * 按名称读取属性值，有getter时用getter，否则直接读字段
	 */
	public static Object getPropertyValue(Object obj, String name) {
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(obj);
		if (bw.isReadableProperty(name)) {
			return bw.getPropertyValue(name);
		}
		// Reached when no readable getter exists; findField searches the class and its
		// superclasses and returns null if no field has this name.
		Field f = ReflectionUtils.findField(obj.getClass(), name);
		ReflectionUtils.makeAccessible(f);
		return ReflectionUtils.getField(f, obj);
	}

	/**
	 * 按名称写入属性值，有setter时用setter，否则直接写字段
	 */
	public static void setModelProperty(Object obj, String name, Object value) {
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(obj);
		if (bw.isWritableProperty(name)) {
			bw.setPropertyValue(name, value);
			return;
		}
		Field f = ReflectionUtils.findField(obj.getClass(), name);
		ReflectionUtils.makeAccessible(f);
		ReflectionUtils.setField(f, obj, value);
	}

	/**
	 * 复制src中可读且dest中可写的全部属性
	 */
	public static void copyProperties(Object src, Object dest) {
		BeanUtils.copyProperties(src, dest);
	}

	/**
	 * 取formats中key对应格式的日期格式化器，没有时使用defaultPattern
	 */
	public static SimpleDateFormat getDataTimeFormatter(Map<String, String> formats, String key, String defaultPattern) {
		String pattern = null == formats ? null : formats.get(key);
		// A null map, a missing key or an empty pattern all fall back to defaultPattern; a new
		// formatter is built on every call, so no SimpleDateFormat (which is not thread-safe) is
		// shared.
		return new SimpleDateFormat(StringUtils.isEmpty(pattern) ? defaultPattern : pattern);
	}
}
