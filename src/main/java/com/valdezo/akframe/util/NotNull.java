/*
 * Marks a field that NotNullUtil.isNotNull reads by reflection at runtime; value is an optional
 * string.
 */
package com.valdezo.akframe.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用于标注Vo属性非空
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotNull {
    String value() default "";
}
