/*
 * Exposes this node's cluster settings as strings read from one shared resource bundle. Each named
 * getter passes a fixed key to get, which looks it up in that bundle.
 */
package com.valdezo.akframe.util.resource;

import com.valdezo.akframe.util.UtilConstants;

import java.util.Locale;
import java.util.ResourceBundle;

public final class ClusterNodeInfoBoundle {
    private static String fileName = UtilConstants.CLUSTER_NODE_INFO_PROPERTY;
	private static Locale locale = Locale.ENGLISH;

    /**
     * Loaded once when the class initialises; if getBundle throws here, the class fails to load.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(fileName, locale);

    private ClusterNodeInfoBoundle(){    	
    }

    /**
     * <p>获取本机节点的名称</p>
     */
    public static String getClusterNodeName(){
        return get("cluster.node.host.name");
    }

    /**
     * <p>获取本机的IP地址</p>
     */
    public static String getClusterNodeIP(){
        return get("cluster.node.ip");
    }

    /**
     * <p>获取本机当前端口</p>
     */
    public static String getClusterNodePort(){
        return get("cluster.node.port");
    }

    /**
     * <p>获取本机在集群中的节点索引值</p>
     */
    public static String getClusterNodeIndex(){
        return get("cluster.node.index");
    }

    /**
     * <p>获取配置属性文件中的键值</p>
     * @param keyCode 文件中的键名
     */
    public static String get(String keyCode){
        // A key absent from the bundle throws MissingResourceException rather than returning null.
        return bundle.getString(keyCode);
    }
}
