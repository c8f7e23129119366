package com.valdezo.akframe.message;

/**
 * The Class MessageConst.
 */
public class MessageConst {
	
	/** The Constant MC_FILTER. */
	public static final String MC_FILTER="msg.filter.before";
	
	/** The Constant MC_FILTER_AFTER. */
	public static final String MC_FILTER_AFTER="msg.filter.after";
	
	
	
}
