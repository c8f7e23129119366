/*
 * Builds and multicasts cluster messages for advised methods. sendMessage, used as AspectJ advice
 * with a JoinPoint, encodes the call as "bean#method#NODE_ID#argsJson#classesJson". send writes
 * that string to the group and port held in MessageBroadcastingListener. The per-thread flag lets
 * a call replayed by MessageBroadHandler skip its own rebroadcast once.
 */
package com.valdezo.akframe.cluster;

import com.valdezo.akframe.configure.SpringContextUtil;
import com.valdezo.akframe.util.StringUtils;
import com.valdezo.akframe.util.resource.ClusterNodeInfoBoundle;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import net.sf.json.JSONArray;
import net.sf.json.JSONSerializer;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class MessageSender
{
    private static final Logger LOGGER = Logger.getLogger(MessageSender.class);
    
    static ThreadLocal<String> flag = new ThreadLocal<String>()
    {
        @Override
        public String initialValue()
        {
            // Any value other than "true" lets send broadcast; a thread starts with the cluster
            // node IP string here.
            return ClusterNodeInfoBoundle.getClusterNodeIP();
        }
    };
    
    public void sendMessage(JoinPoint point)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SpringContextUtil.getApplicationContext()
                .getBeanNamesForType(point.getTarget().getClass())[0]);
        sb.append("#");
        sb.append(point.getSignature().getName());
        sb.append("#");
        sb.append(MessageBroadHandler.NODE_ID);
        Object[] args = point.getArgs();
        JSONArray jsonArray = (JSONArray) JSONSerializer.toJSON(args);
        String[] classNames = new String[0];
        if (null != args && args.length > 0)
        {
            classNames = new String[args.length];
            int i = 0;
            for (Object obj : args)
            {
                // 参数为null时取方法声明的参数类型
                classNames[i] = null == obj ? ((MethodSignature) point.getSignature()).getParameterTypes()[i].getName() : obj.getClass().getName();
                i++;
            }
        }
        JSONArray classArray = (JSONArray) JSONSerializer.toJSON(classNames);
        
        sb.append("#").append(jsonArray.toString()).append("#").append(classArray.toString());
        
        send(sb.toString());
        
    }
    
    public void send(String message)
    {
        // 检查是否本机中消息侦听器发起的消息，是则跳过
        if (StringUtils.isNotNull(flag.get()) && "true".equals(flag.get()))
        {
            // Resetting to "false" limits the skip to one send, so later calls on the same thread
            // broadcast again.
            flag.set("false");
            return;
        }
        try
        {
            // Encoded with the platform default charset, the same charset the listener uses to
            // decode it.
            byte[] data = message.getBytes();
            InetAddress inetAddress = InetAddress.getByName(MessageBroadcastingListener.messageMulticastIP);
            DatagramPacket datagramPacket = new DatagramPacket(
                    data,
                    data.length,
                    inetAddress,
                    Integer.parseInt(MessageBroadcastingListener.messageMulticastPort));
            // A new unbound socket is opened for each message and closed in finally, even when
            // send throws.
            MulticastSocket multicastSocket = new MulticastSocket();
            try
            {
                multicastSocket.send(datagramPacket);
            }
            finally
            {
                multicastSocket.close();
            }
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("  发送广播消息：[" + message + "]");
            }
        }
        catch (Exception e)
        {
            LOGGER.error("发送广播消息出现异常", e);
        }
        
    }
}
