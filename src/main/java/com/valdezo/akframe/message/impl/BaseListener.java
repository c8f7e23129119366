package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.HandleResult;
import com.valdezo.akframe.message.HandleStatus;
import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.MessageException;
import com.valdezo.akframe.util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/** 
 * 消息监听过滤器，可以覆盖当前类，修改消息的内容、增加一些特殊内容，处理结果中止或全部等
 */
public class BaseListener extends MsgListener {
	
	/** The logger. */
	private final Logger logger = Logger.getLogger(BaseListener.class);
	
	/** The this obj. */
	private Object thisObj;

	/** The method map. */
	private Map<String, Method> methodMap;
	
	/**
	 * Instantiates a new base listener.
	 */
	public BaseListener() {
		if(logger.isDebugEnabled())
		{
			logger.debug("FrameFilterListener init.");
		}
		this.methodMap=new HashMap<String, Method>();
		// getDeclaredMethods covers only the concrete subclass, not inherited methods; with
		// overloads only the last one found per name is kept.
		Method[] methods = this.getClass().getDeclaredMethods();
		for (Method method : methods) {
			methodMap.put(method.getName(), method);
		}
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageListener#handle(java.lang.Object, com.valdezo.akframe.message.MessageEvent)
	 */
	public HandleResult handle(Object sender, MessageEvent event)
			throws MessageException {
		String evtid=event.getEventID();
		// Handler lookup is by name, so a subclass method must follow the "do" plus capitalized
		// segments pattern.
		String mname=getMethodName(evtid);
		if(logger.isDebugEnabled())
		{
			logger.debug(StringUtils.objectCat("sender:",sender.getClass().getName(), " event:", event.getEventID()));
		}
		HandleResult ret=null;
		// A missing handler, a void handler or one that throws all give null here, which becomes
		// HANDLE_CONTINUE.
		ret=dynamicHandle(mname,sender,event);
		if(null==ret){
			ret=new HandleResult();
			ret.setHandleStatus(HandleStatus.HANDLE_CONTINUE);
		}
		return ret;
	}

	/**
	 * Gets the method name.
	 *
	 * @param evtid the evtid
	 * @return the method name
	 */
	private String getMethodName(String evtid){
		// Example: "JMS.DQUEUE.TEXT" becomes "doJmsDqueueText"; MsgCenter passes ids in upper
		// case, so each segment keeps its first letter and lowercases the rest.
		StringBuilder sb=new StringBuilder();
		String[] eids=evtid.split("\\.");
		sb.append("do");
		
		for(String s:eids){
			// An empty segment, as in "a..b", makes substring throw.
			sb.append(s.substring(0,1));
			sb.append(s.substring(1).toLowerCase());
		}
		return sb.toString();//"doXxxYyy"
	}

	
	
	/**
	 * Dynamic handle.
	 *
	 * @param mname the mname
	 * @param sender the sender
	 * @param event the event
	 * @return the handle result
	 */
	private HandleResult dynamicHandle(String mname, Object sender,MessageEvent event){
		Method method=methodMap.get(mname);
		Object ret=null;
		try {
			
			if(method!=null)
			{
				// The handler must accept (Object, MessageEvent); its return value is cast to
				// HandleResult.
				ret = method.invoke(this, sender,event);	
			}		
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return (HandleResult) ret;
	}

}
