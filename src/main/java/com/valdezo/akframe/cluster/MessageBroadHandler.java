package com.valdezo.akframe.cluster;

import com.valdezo.akframe.configure.SpringContextUtil;
import com.valdezo.akframe.util.StringUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import net.sf.json.JSONArray;
import net.sf.json.JSONSerializer;

import org.apache.log4j.Logger;

/**
 * 消息侦听处理器
 */
public class MessageBroadHandler extends Thread {
	private static final Logger LOGGER = Logger.getLogger(MessageBroadHandler.class);
	private String msgTmp;
	/** 本节点启动时取定的随机标识，随广播消息发出，收到带本标识的消息即为本机所发 */
	public static final int fn = new Random().nextInt();

	public MessageBroadHandler(String msg) {
		this.msgTmp = msg;
	}

	@Override
	public void run() {
		this.handleMessage(this.msgTmp);
	}

	/**
	 * 处理方法
	 * 
	 * @param msg
	 */
	public void handleMessage(String msg) {
		long t1 = System.currentTimeMillis();

		if (StringUtils.isNotNull(msg)) {

			String[] s = msg.split("#");
			String c = s[0];
			String m = s[1];
			String ip = s[2];
			if (Integer.valueOf(fn).toString().equals(ip)) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("接收到本机发出的消息，不进行处理！");
				}
				return;
			}
			String objStr = s[3];
			String classStr = s[4];
			JSONArray jsonArray = (JSONArray) JSONSerializer.toJSON(objStr);
			List<Object> objList = (List<Object>) JSONSerializer.toJava(jsonArray);
			Object[] object = objList.toArray();
			JSONArray classArray = (JSONArray) JSONSerializer.toJSON(classStr);
			List<String> clsList = (List<String>) JSONSerializer.toJava(classArray);
			Class[] classes = new Class[0];
			if (null != clsList && !clsList.isEmpty()) {
				classes = new Class[clsList.size()];
				int i = 0;
				for (String cls : clsList) {
					try {
						Class cl = Class.forName(cls);
						classes[i] = cl;
						i++;
					}
					catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// 标识防止重复执行
				MessageSender.flag.set("true");
				Object ob = SpringContextUtil.getBean(c);
				Method methodGet = ob.getClass().getMethod(m, classes);
				methodGet.invoke(ob, object);

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("[" + msg + "] 消息处理完毕，耗时：" + (System.currentTimeMillis() - t1));
				}
			}
			catch (Exception e) {
				LOGGER.error("[" + msg + "] 消息处理失败", e);
			}

		}
	}

	public void setMsgTmp(String msgTmp) {
		this.msgTmp = msgTmp;
	}

	public String getMsgTmp() {
		return msgTmp;
	}
}
