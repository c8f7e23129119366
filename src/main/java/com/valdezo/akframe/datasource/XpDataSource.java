/*
 * Wraps a real DataSource, passing each DataSource method straight through to it, and publishes
 * "datasource.getconnection.before" and "datasource.getconnection.after" events to the shared
 * message center around every getConnection call. The connections it returns are the real ones
 * wrapped in XpConnection. setRealDataSource must be called before use, since each delegating
 * method dereferences that field.
 */
package com.valdezo.akframe.datasource;

import com.valdezo.akframe.message.MessageCenter;
import com.valdezo.akframe.message.impl.MsgCenter;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * <li>文件名称: com.valdezo.akframe.datasource.XpDataSource.java</li>
 * <li>文件描述: 数据源包装类,它将持有真实的数据源，当获取连接时，会将相应的消息发送至消息中心 <br></li>
 * 
 */
public class XpDataSource implements DataSource {

	/**
	 * 消息中心
	 */
	private static MessageCenter	msgCenter		= MsgCenter.getInstance();

	/**
	 * 真实的数据源
	 */
	private DataSource				realDataSource	= null;

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return this.realDataSource.getLogWriter();
	}

	public DataSource getRealDataSource() {
		return realDataSource;
	}

	public void setRealDataSource(DataSource realDataSource) {
		this.realDataSource = realDataSource;
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		this.realDataSource.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		this.realDataSource.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return this.realDataSource.getLoginTimeout();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return this.realDataSource.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return this.realDataSource.isWrapperFor(iface);
	}

	@Override
	public Connection getConnection() throws SQLException {
		Connection ret = null;
		// Any exception from the before-event is ignored, so a listener failure does not block
		// getting a connection.
		try {
			msgCenter.triggerEvent(this, "datasource.getconnection.before", null);
		} catch (Exception e) {
		}
		try {
			ret = new XpConnection(this.realDataSource.getConnection());
		} finally {
			// Runs in finally so listeners see the after-event even when the real data source
			// throws; in that case ret is still null and the event carries null as its first
			// element.
			msgCenter.triggerEvent(this, "datasource.getconnection.after", new Object[] { ret });
		}
		return ret;
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		Connection ret = null;
		try {
			msgCenter.triggerEvent(this, "datasource.getconnection.before", new Object[] {
					username, password });
		} catch (Exception e) {
		}
		try {
			ret = new XpConnection(realDataSource.getConnection(username, password));
		} finally {
			// The after-event array puts the connection first, followed by the credentials, while
			// the before-event carried only the credentials.
			msgCenter.triggerEvent(this, "datasource.getconnection.after", new Object[] { ret,
					username, password });
		}
		return ret;
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		return this.realDataSource.getParentLogger();
	}
}
