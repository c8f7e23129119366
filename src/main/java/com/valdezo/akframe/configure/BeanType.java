/*
 * Chooses whether Configure creates a fresh instance or uses a Spring bean.
 */
package com.valdezo.akframe.configure;

public enum BeanType{
    BEAN,
    SPRING
}
