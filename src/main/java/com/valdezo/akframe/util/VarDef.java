/*
 * Holds one public, mutable static string naming a message event class.
 */
package com.valdezo.akframe.util;

/**
 * <p>Title: 框架工具常量。</p>
 */
public class VarDef {

	public static String DEFAULT_MSGEVENT = "com.hanyee.frame.message.impl.MsgEvent";
 
}
