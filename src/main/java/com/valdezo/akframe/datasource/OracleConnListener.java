/*
 * Sets the Oracle client identifier on connections through the SET_CLIENT_ID call. After a
 * connection is obtained it writes the current session user's member id, and before a connection
 * is closed it clears the identifier to an empty string. Failures in either call are logged and
 * swallowed, so they never stop a connection from being handed out or closed.
 */
package com.valdezo.akframe.datasource;

import com.valdezo.akframe.core.action.UserSession;
import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.impl.BaseListener;
import com.valdezo.akframe.util.SessionConstants;
import com.valdezo.akframe.util.StringUtils;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * <li>文件名称: com.valdezo.akframe.datasource.OracleConnListener.java</li>
 * <li>文件描述: 针对Oracle相关的监听事件</li>
 */
public class OracleConnListener extends OracleBaseListener {

	/**
	 * 日志记录对象
	 */
	private final Logger	logger	= Logger.getLogger(BaseListener.class);

	/**
	 * 归还连接前清空客户端标识
	 */
	public void doConnectionCloseBefore(Object sender, MessageEvent event) {
		if (null != sender) {
			// The sender must be the XpConnection being closed; the call runs on the real
			// connection it wraps.
			XpConnection xpconn = (XpConnection) sender;
			Connection conn = xpconn.getRealConnection();
			try {
				String sql = "{ call SET_CLIENT_ID(?) }";
				CallableStatement cs = conn.prepareCall(sql);
				try {
					cs.setString(1, "");
					cs.execute();
				} finally {
					cs.close();
				}
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	/**
	 * 当ORACLE的连接获取后会发一个消息，该方法需响应这个消息，做些事情
	 * @param sender
	 * @param event
	 */
	public void doDatasourceGetconnectionAfter(Object sender, MessageEvent event) {
		String memberId = (String) UserSession.get(SessionConstants.AKF_MEMBER_ID.getValue());
		// Example: member id " 1001 " becomes "1001", or "1001#" when the session's ISCANCEL flag
		// is true; an empty member id gives "" and skips the flag check.
		String clientId = StringUtils.isEmpty(memberId) ? "" : memberId.trim();
		if (StringUtils.isNotEmpty(clientId)) {
			Boolean cancelled = (Boolean) UserSession.get("ISCANCEL");
			if ((cancelled != null) && (cancelled)) {
				clientId += "#";
			}
		}
		if (event.getMsg().size() > 0) {
			// The first message parameter is expected to be the XpConnection, which XpDataSource
			// puts first in the after-event array.
			XpConnection xpconn = (XpConnection) event.getMsg().getParam(0);
			Connection conn = xpconn.getRealConnection();
			try {
				String sql = "{ call SET_CLIENT_ID(?) }";
				CallableStatement cs = conn.prepareCall(sql);
				try {
					cs.setString(1, clientId);
					cs.execute();
				} finally {
					cs.close();
				}
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}
}
