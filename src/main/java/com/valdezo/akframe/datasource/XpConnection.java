/*
 * Wraps a JDBC Connection so that closing it can be observed. close posts connection.close.before
 * through the MsgCenter singleton, closes the real connection, then posts connection.close.after,
 * with this wrapper as the sender each time. Every other Connection method forwards its arguments
 * unchanged to the wrapped connection and returns its result. Statements, metadata, savepoints and
 * LOBs therefore come straight from the real driver and are not wrapped. Listeners can match the
 * sender against an XpConnection they hold, and getRealConnection exposes the driver connection
 * underneath.
 */
package com.valdezo.akframe.datasource;

import com.valdezo.akframe.message.MessageCenter;
import com.valdezo.akframe.message.impl.MsgCenter;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * <li>文件名称: com.valdezo.akframe.datasource.XpConnection.java</li>
 * <li>文件描述: 连接包装类，持有真实的连接，各方法均委托给真实连接；关闭时向消息中心发送
 * connection.close.before/after消息，发送者为本连接<br></li>
 */
public class XpConnection implements Connection {

	/**
	 * 真实的连接
	 */
	private final Connection realConnection;

	/**
	 * The argument is not checked; a null connection fails with NullPointerException on the first
	 * delegated call.
	 */
	public XpConnection(Connection realConnection) {
		this.realConnection = realConnection;
	}

	/**
	 * Returns the driver connection itself; closing that directly sends neither close message.
	 */
	public Connection getRealConnection() {
		return realConnection;
	}

	@Override
	public void close() throws SQLException {
		// Listeners for these two event names receive the wrapper, not the real connection, as the
		// source.
		MessageCenter msgCenter = MsgCenter.getInstance();
		// Sent before the real close, so listeners run before this call has closed the connection.
		msgCenter.triggerEvent(this, "connection.close.before");
		// If the real close throws SQLException, the after message is never sent, though the
		// before message has already gone out.
		realConnection.close();
		// Sent only after the real close has returned normally.
		msgCenter.triggerEvent(this, "connection.close.after");
	}

	/**
	 * Statements are created by the real connection, so JDBC has their getConnection() report that
	 * connection rather than this wrapper.
	 */
	@Override
	public Statement createStatement() throws SQLException {
		return realConnection.createStatement();
	}

	@Override
	public PreparedStatement prepareStatement(String arg0) throws SQLException {
		return realConnection.prepareStatement(arg0);
	}

	@Override
	public CallableStatement prepareCall(String arg0) throws SQLException {
		return realConnection.prepareCall(arg0);
	}

	@Override
	public String nativeSQL(String arg0) throws SQLException {
		return realConnection.nativeSQL(arg0);
	}

	/**
	 * Auto-commit, commit and rollback act directly on the real connection; the wrapper keeps no
	 * transaction state of its own.
	 */
	@Override
	public void setAutoCommit(boolean arg0) throws SQLException {
		realConnection.setAutoCommit(arg0);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return realConnection.getAutoCommit();
	}

	@Override
	public void commit() throws SQLException {
		realConnection.commit();
	}

	@Override
	public void rollback() throws SQLException {
		realConnection.rollback();
	}

	/**
	 * Reports the real connection's state, so after close() this returns true without any flag
	 * kept here.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return realConnection.isClosed();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return realConnection.getMetaData();
	}

	@Override
	public void setReadOnly(boolean arg0) throws SQLException {
		realConnection.setReadOnly(arg0);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return realConnection.isReadOnly();
	}

	@Override
	public void setCatalog(String arg0) throws SQLException {
		realConnection.setCatalog(arg0);
	}

	@Override
	public String getCatalog() throws SQLException {
		return realConnection.getCatalog();
	}

	/**
	 * Takes a Connection.TRANSACTION_* constant; the driver decides which levels it accepts.
	 */
	@Override
	public void setTransactionIsolation(int arg0) throws SQLException {
		realConnection.setTransactionIsolation(arg0);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return realConnection.getTransactionIsolation();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return realConnection.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		realConnection.clearWarnings();
	}

	@Override
	public Statement createStatement(int arg0, int arg1) throws SQLException {
		return realConnection.createStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return realConnection.prepareStatement(arg0, arg1, arg2);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return realConnection.prepareCall(arg0, arg1, arg2);
	}

	/**
	 * The type map passes through as it is; what the driver does with it is up to the driver.
	 */
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return realConnection.getTypeMap();
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException {
		realConnection.setTypeMap(arg0);
	}

	@Override
	public void setHoldability(int arg0) throws SQLException {
		realConnection.setHoldability(arg0);
	}

	@Override
	public int getHoldability() throws SQLException {
		return realConnection.getHoldability();
	}

	/**
	 * Savepoints are made, rolled back to and released by the real connection and handed back
	 * unchanged.
	 */
	@Override
	public Savepoint setSavepoint() throws SQLException {
		return realConnection.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String arg0) throws SQLException {
		return realConnection.setSavepoint(arg0);
	}

	@Override
	public void rollback(Savepoint arg0) throws SQLException {
		realConnection.rollback(arg0);
	}

	@Override
	public void releaseSavepoint(Savepoint arg0) throws SQLException {
		realConnection.releaseSavepoint(arg0);
	}

	@Override
	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return realConnection.createStatement(arg0, arg1, arg2);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return realConnection.prepareStatement(arg0, arg1, arg2, arg3);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return realConnection.prepareCall(arg0, arg1, arg2, arg3);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return realConnection.prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return realConnection.prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return realConnection.prepareStatement(arg0, arg1);
	}

	@Override
	public Clob createClob() throws SQLException {
		return realConnection.createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return realConnection.createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return realConnection.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return realConnection.createSQLXML();
	}

	/**
	 * The timeout is in seconds; JDBC has the driver throw SQLException for a negative value.
	 */
	@Override
	public boolean isValid(int arg0) throws SQLException {
		return realConnection.isValid(arg0);
	}

	/**
	 * Both client-info setters declare SQLClientInfoException, the narrower type the Connection
	 * interface gives them.
	 */
	@Override
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		realConnection.setClientInfo(arg0, arg1);
	}

	@Override
	public void setClientInfo(Properties arg0) throws SQLClientInfoException {
		realConnection.setClientInfo(arg0);
	}

	@Override
	public String getClientInfo(String arg0) throws SQLException {
		return realConnection.getClientInfo(arg0);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return realConnection.getClientInfo();
	}

	@Override
	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return realConnection.createArrayOf(arg0, arg1);
	}

	@Override
	public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return realConnection.createStruct(arg0, arg1);
	}

	@Override
	public void setSchema(String arg0) throws SQLException {
		realConnection.setSchema(arg0);
	}

	@Override
	public String getSchema() throws SQLException {
		return realConnection.getSchema();
	}

	/**
	 * abort goes straight to the real connection and, unlike close(), sends no close messages.
	 */
	@Override
	public void abort(Executor arg0) throws SQLException {
		realConnection.abort(arg0);
	}

	@Override
	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException {
		realConnection.setNetworkTimeout(arg0, arg1);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return realConnection.getNetworkTimeout();
	}

	/**
	 * unwrap and isWrapperFor ask only the real connection, so their answers describe the driver's
	 * connection and add nothing for this wrapper.
	 */
	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return realConnection.unwrap(arg0);
	}

	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return realConnection.isWrapperFor(arg0);
	}
}
