package com.valdezo.akframe.message.impl;

import com.valdezo.akframe.message.HandleResult;
import com.valdezo.akframe.message.HandleStatus;
import com.valdezo.akframe.message.MessageCenter;
import com.valdezo.akframe.message.MessageEventType;
import com.valdezo.akframe.message.MessageException;
import com.valdezo.akframe.message.MessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/** 
 * 消息中心缺省实现
 */
public class MsgCenter implements MessageCenter {
	
	/** The logger. */
	private final Logger logger = Logger.getLogger(MsgCenter.class);
	
	/** The msgcenter. */
	private static MsgCenter msgcenter = null;

	/** The lsnr map. */
	private HashMap<String,MessageListener> lsnrMap;
	
	/** The hm met. */
	private HashMap<String, MessageEventType> hmMet;
	
	/** The hm event. */
	private HashMap<String, ArrayList<MessageListener>> hmEvent;
	
	/** The init map. */
	private HashMap<String, MessageListener> initMap;
	
	/** The listener. */
	private BaseListener listener;

	
	/**
	 * Instantiates a new msg center.
	 *
	 * @param bl the bl
	 */
	private MsgCenter(BaseListener bl) {
		// One center per createInstance; getInstance returns null until then.
		hmEvent = new HashMap<String, ArrayList<MessageListener>>();
		hmMet = new HashMap<String, MessageEventType>();
		lsnrMap= new HashMap<String,MessageListener>(); 
		// The given listener is registered before and after connection close and getconnection.
		setListener(bl);//注册监听
		MessageListener dataSourceListener=getListener();
		//DataSource相关监听增加
		registerMsgListener("connection.close.before", dataSourceListener);
		registerMsgListener("connection.close.after", dataSourceListener);
		
		registerMsgListener("datasource.getconnection.before", dataSourceListener);
		registerMsgListener("datasource.getconnection.after", dataSourceListener);
		
	}

	/**
	 * Adds the new msg event type.事件定义
	 *
	 * @param msgid the msgid
	 * @param desc the desc
	 * @param eventClsName the event cls name
	 */
	private void addNewMsgEventType(String msgid,String desc,String eventClsName){
		// Ids are stored upper-cased, so lookups do not depend on case.
		hmMet.put(msgid.toUpperCase(),new MsgEventType(msgid,desc, eventClsName));
		hmEvent.put(msgid.toUpperCase(),new ArrayList<MessageListener>());
	}
	
	/**
	 * Gets the single instance of MsgCenter.
	 *
	 * @return single instance of MsgCenter
	 */
	public static MsgCenter getInstance(){
		return msgcenter;
	}
	
	/**
	 * Creates the instance.
	 *
	 * @param bl the bl
	 * @return the msg center
	 */
	public static MsgCenter createInstance(BaseListener bl) {
		msgcenter=new MsgCenter(bl);
		return msgcenter;
	}
	
	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#registerMsgEventType(com.valdezo.akframe.message.MessageEventType)
	 */
	public synchronized MessageCenter registerMsgEventType(
			MessageEventType met) {
		if(met!=null){
			// The definition is stored; an id already present keeps its listener list.
			String msgid=met.getIdName().toUpperCase();
			hmMet.put(msgid,met);
			if(hmEvent.containsKey(msgid)){
				return msgcenter;
			}
			hmEvent.put(msgid,new ArrayList<MessageListener>());
		}
		return msgcenter;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#unregistermsgEventType(java.lang.String)
	 */
	public synchronized MessageCenter unregistermsgEventType(String msgid) {
		if(msgid!=null){
			hmEvent.remove(msgid.toUpperCase());
			hmMet.remove(msgid.toUpperCase());
		}
		return msgcenter;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#registerMsgListener(java.lang.String, com.valdezo.akframe.message.MessageListener)
	 */
	public synchronized MessageCenter registerMsgListener(String msgid,
			MessageListener ml) {
		if(msgid ==null||ml==null)
			return msgcenter;

		// Registering under an unknown id creates the event type first, with the id as its
		// description.
		List mlList=hmEvent.get(msgid.toUpperCase());
		if(null==mlList){
			addNewMsgEventType(msgid,msgid,null);
			mlList=hmEvent.get(msgid.toUpperCase());
		}
		// Duplicates are not checked; registering twice makes the listener run twice per trigger.
		mlList.add(ml);
		return msgcenter;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#unregisterMsgListener(java.lang.String, com.valdezo.akframe.message.MessageListener)
	 */
	public synchronized MessageCenter unregisterMsgListener(String msgid,
			MessageListener ml) {
		// A null id removes the listener from every event.
		if(msgid ==null){
			Set<String> keys=hmEvent.keySet();
			for(String forMsgid:keys){
				unregisterMsgListener(forMsgid,ml);
			}
		}else{
			ArrayList<MessageListener> alist = hmEvent.get(msgid.toUpperCase());
			Iterator<MessageListener> it = null == alist ? Collections.<MessageListener>emptyIterator() : alist.iterator();
			while(it.hasNext()){
				// Removal uses equals, so every registered copy goes.
				if(it.next().equals(ml)){
					it.remove();
				}
			}
		}
		
		return msgcenter;
	}


	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#triggerEvent(java.lang.Object, java.lang.String, java.lang.Object[])
	 */
	public HandleResult triggerEvent(Object sender, String msgid, Object... msgobj) {
		HandleStatus hs=HandleStatus.HANDLE_CONTINUE;
		HandleResult hr=new HandleResult();
		hr.setHandleStatus(HandleStatus.HANDLE_CONTINUE);
		if(logger.isDebugEnabled()){
			logger.debug(sender.getClass() + " send message:" + msgid);
		}
		MessageEventType met;
		ArrayList<MessageListener> alist;
		// Listeners run on a copy taken under the lock, so registering or unregistering during
		// dispatch, on this thread or another, does not disturb it.
		synchronized (this) {
			met = hmMet.get(msgid.toUpperCase());
			alist = hmEvent.get(msgid.toUpperCase());
			if (alist == null)
				return hr;
			alist = new ArrayList<MessageListener>(alist);
		}
			
		for (MessageListener ml : alist) {
			try {
				// Each listener gets a new event with the upper-cased id, so a change one listener
				// makes to the payload holder does not reach the next.
				hr = ml.handle(sender, new MsgEvent(msgid.toUpperCase() , msgobj));
				hr.setMessageListener(ml);
				hs= hr.getHandleStatus();
				if(hs==HandleStatus.HANDLE_BREAK||hs==HandleStatus.HANDLE_EXIT){
					break;
				}
			} catch (MessageException e) {
				// A MessageException is logged and the remaining listeners still run; hr keeps the
				// earlier result.
				logger.error(e.getMessage(), e);
			}
		}
		return hr;
	}

	/**
	 * Sets the inits the map.
	 *
	 * @param initMap the init map
	 */
	public void setInitMap(HashMap<String, MessageListener> initMap) {
		this.initMap = initMap;
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#triggerAllEvent(java.lang.Object, java.lang.String, java.lang.Object[])
	 */
	public void triggerAllEvent(Object sender, String msgid, Object... msgobj) {
		// Each phase runs only if the one before ended in HANDLE_CONTINUE; the payload array is
		// shared by all three.
		HandleResult hr = triggerEvent(sender, msgid + ".before", msgobj);
		if (hr.getHandleStatus() == HandleStatus.HANDLE_CONTINUE) {
			hr = triggerEvent(sender, msgid, msgobj);
			if (hr.getHandleStatus() == HandleStatus.HANDLE_CONTINUE) {
				triggerEvent(sender, msgid + ".after", msgobj);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.valdezo.akframe.message.MessageCenter#registerAllMsgListener(java.lang.String, com.valdezo.akframe.message.MessageListener)
	 */
	public synchronized MessageCenter registerAllMsgListener(String msgid,
			MessageListener ml) {
		// Same listener, three ids: id.before, id and id.after, matching the ids triggerAllEvent
		// fires.
		registerMsgListener(msgid+".before",ml);
		registerMsgListener(msgid,ml);
		registerMsgListener(msgid+".after",ml);
		return msgcenter;
	}

	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public BaseListener getListener() {
		return listener;
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(BaseListener listener) {
		this.listener = listener;
	}

}
