package com.valdezo.akframe.datasource;

import com.valdezo.akframe.message.impl.BaseListener;

/**
 * <li>文件名称: com.valdezo.akframe.datasource.OracleBaseListener.java</li>
 * <li>文件描述: 基于消息机制的ORACLE的监听事件基类<br>
 *      子类必须按照一定的规则命名,例如如下的命名规则:<br> <blockquote>
 	<pre>
 	public class MailBaseListener extends BaseService{ <br>
	    public void doSendMailBefore(){ <br>
		    // print something at any time
	    } <br>
	    public void doSendMailAfter(){ <br>
		    //print something in any time <br>
	    } <br>
    } <br>
    注册成监听事件的过程如下： <br>
    MsgCenter msgCenter =MsgCenter.getInstance(); <br>
    msgCenter.registerListener(xxxService); //xxxService为该类已经被实例化的bean <br>
    说明当发生类似"mail.sendMail.before"的消息时,xxxService 的doSendMailBefore() 负责处理<br>
    当发生类似"mail.sendMail.after"的消息时,xxxService 的doSendMailAfter() 负责处理<br>    
 	</pre><br>
 	</blockquote>
 * </li>
 */
public class OracleBaseListener extends BaseListener{

}
