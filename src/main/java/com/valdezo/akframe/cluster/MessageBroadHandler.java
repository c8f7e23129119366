/*
 * Handles one received cluster message on its own thread. After the delay set by the listener,
 * handleMessage parses "bean#method#nodeId#argsJson#classesJson" and drops messages that carry
 * this node's NODE_ID. It then looks up the Spring bean and calls the named method reflectively.
 * Before the call it sets MessageSender.flag to "true", so the advised method's own broadcast on
 * this thread is skipped rather than echoed back. isBroadcast limits calls to methods that
 * MessageSender's aspect advises.
 */
package com.valdezo.akframe.cluster;

import com.valdezo.akframe.configure.SpringContextUtil;
import com.valdezo.akframe.util.StringUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import net.sf.json.JSONArray;
import net.sf.json.JSONSerializer;

import org.apache.log4j.Logger;
import org.springframework.aop.Advisor;
import org.springframework.aop.PointcutAdvisor;
import org.springframework.aop.aspectj.AbstractAspectJAdvice;
import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;

/**
 * 消息侦听处理器
 */
public class MessageBroadHandler extends Thread {
	private static final Logger LOGGER = Logger.getLogger(MessageBroadHandler.class);
	private String msgTmp;
	/** 收到消息后延迟处理的毫秒数 */
	private long delay;
	/** 本节点启动时取定的随机标识，随广播消息发出，收到带本标识的消息即为本机所发 */
	public static final int NODE_ID = new Random().nextInt();

	public MessageBroadHandler(String msg) {
		this.msgTmp = msg;
	}

	@Override
	public void run() {
		try {
			// If the sleep fails it is only logged, and the message is still handled.
			sleep(this.delay);
		}
		catch (Exception e) {
			LOGGER.error("[" + this.msgTmp + "] 消息处理失败", e);
		}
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

			// 参数JSON中可能含有#，只按前三个#与最后一个#分段
			String[] s = msg.split("#", 4);
			String beanName = s[0];
			String methodName = s[1];
			String nodeId = s[2];
			// Equal ids mean this JVM sent the message, so it is dropped before the arguments are
			// parsed.
			if (Integer.valueOf(NODE_ID).toString().equals(nodeId)) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("接收到本机发出的消息，不进行处理！");
				}
				return;
			}
			int cut = s[3].lastIndexOf('#');
			String argsJson = s[3].substring(0, cut);
			String classesJson = s[3].substring(cut + 1);
			JSONArray jsonArray = (JSONArray) JSONSerializer.toJSON(argsJson);
			List<Object> objList = (List<Object>) JSONSerializer.toJava(jsonArray);
			Object[] object = objList.toArray();
			JSONArray classArray = (JSONArray) JSONSerializer.toJSON(classesJson);
			List<String> clsList = (List<String>) JSONSerializer.toJava(classArray);
			// An empty class list makes getMethod look up a no-argument method.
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
				Object bean = SpringContextUtil.getBean(beanName);
				// getMethod finds only public methods, looked up on the bean's runtime class.
				Method method = bean.getClass().getMethod(methodName, classes);
				if (!isBroadcast(bean, method)) {
					throw new IllegalAccessException(beanName + "." + methodName + " 不是集群广播的方法，拒绝调用");
				}
				method.invoke(bean, object);

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("[" + msg + "] 消息处理完毕，耗时：" + (System.currentTimeMillis() - t1));
				}
			}
			catch (Exception e) {
				LOGGER.error("[" + msg + "] 消息处理失败", e);
			}

		}
	}

	/**
	 * 只调用本节点配置了集群广播切面（MessageSender）的方法，即本节点自己也会广播的方法
	 */
	private static boolean isBroadcast(Object bean, Method method) {
		// True only for a Spring AOP proxy with an AspectJ advisor whose advice method is declared
		// in MessageSender or a subclass, and whose pointcut matches this method on the target
		// class.
		if (bean instanceof Advised) {
			for (Advisor advisor : ((Advised) bean).getAdvisors()) {
				if (advisor instanceof PointcutAdvisor && advisor.getAdvice() instanceof AbstractAspectJAdvice
						&& MessageSender.class.isAssignableFrom(((AbstractAspectJAdvice) advisor.getAdvice()).getAspectJAdviceMethod().getDeclaringClass())
						&& ((PointcutAdvisor) advisor).getPointcut().getMethodMatcher().matches(method, AopUtils.getTargetClass(bean))) {
					return true;
				}
			}
		}
		return false;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setMsgTmp(String msgTmp) {
		this.msgTmp = msgTmp;
	}

	public String getMsgTmp() {
		return msgTmp;
	}
}
