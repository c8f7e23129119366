/*
 * Tests check that a connection from the dataSource bean, an XpConnection over a real connection,
 * carries the session's member id as the client id while it is taken. The id is reset to empty
 * before the real connection is closed. idDuringAndBeforeClose sets the session, then watches the
 * connection.close.before event to read the id at close time, and unregisters its probe
 * afterwards. A proxied real data source counts the statements the wrapper prepares on a get and a
 * close, and checks that all of them end up closed.
 */
package com.valdezo.akframe.datasource;

import com.opensymphony.xwork2.ActionContext;
import com.valdezo.akframe.message.HandleResult;
import com.valdezo.akframe.message.MessageEvent;
import com.valdezo.akframe.message.MessageListener;
import com.valdezo.akframe.message.impl.MsgCenter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * Connections through XpDataSource carry the signed-in member as the Oracle client id
 * (SET_CLIENT_ID on the H2 stand-in), set when taken and reset before they are closed.
 */
public class XpDataSourceTest extends StrutsSpringTestCase {

	private static String clientId(Connection real) throws SQLException {
		// The id is read back from the session variable @CLIENT_ID on the real connection.
		ResultSet rs = real.createStatement().executeQuery("select @CLIENT_ID from dual");
		rs.next();
		// as on Oracle, the stand-in in Oracle mode keeps '' as NULL
		return null == rs.getString(1) ? "" : rs.getString(1);
	}

	private String idDuringAndBeforeClose(Map<String, Object> session) throws Exception {
		// The session is set on the current ActionContext, where the data source looks up the
		// member id.
		ActionContext.getContext().setSession(session);
		final List<String> beforeClose = new ArrayList<String>();
		// registered after OracleConnListener, so it sees the real connection once the id is reset
		MessageListener probe = new MessageListener() {
			@Override
			public HandleResult handle(Object sender, MessageEvent event) {
				try {
					// The sender of the close event is the XpConnection itself, so the real
					// connection can be reached through it.
					beforeClose.add(clientId(((XpConnection) sender).getRealConnection()));
				} catch (SQLException e) {
					// A read failure is recorded as text, so the assertion below fails with that
					// text shown.
					beforeClose.add(e.toString());
				}
				return new HandleResult();
			}
		};
		MsgCenter.getInstance().registerMsgListener("connection.close.before", probe);
		try {
			Connection conn = ((DataSource) applicationContext.getBean("dataSource")).getConnection();
			Connection real = ((XpConnection) conn).getRealConnection();
			String during = clientId(real);
			conn.close();
			assertTrue(real.isClosed());
			// At close time the id has already been reset to empty.
			assertEquals("", beforeClose.get(0));
			return during;
		} finally {
			// A null event id removes the probe from every event, so no later test sees it.
			MsgCenter.getInstance().unregisterMsgListener(null, probe);
		}
	}

	public void testClientIdIsTheMemberWhileTheConnectionIsOut() throws Exception {
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("AKF_MEMBER_ID", " u01 ");
		// The member id " u01 " is trimmed to u01.
		assertEquals("u01", idDuringAndBeforeClose(session));
		session.put("ISCANCEL", Boolean.TRUE);
		// When ISCANCEL is set, a "#" is appended to the id.
		assertEquals("u01#", idDuringAndBeforeClose(session));
		session.remove("AKF_MEMBER_ID");
		// With no member id the id is empty, even though ISCANCEL is still in the session.
		assertEquals("", idDuringAndBeforeClose(session));
	}

	public void testClientIdStatementsAreClosed() throws Exception {
		final DataSource h2 = (DataSource) applicationContext.getBean("h2DataSource");
		final List<Statement> prepared = new ArrayList<Statement>();
		// the real data source, its connection recording the statements prepared on it
		XpDataSource dataSource = new XpDataSource();
		// Every call on the real connection passes through this proxy, and every Statement it
		// returns is kept in a list.
		dataSource.setRealDataSource((DataSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DataSource.class },
				(proxy, method, args) -> {
					final Connection real = h2.getConnection();
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (p, m, a) -> {
						Object result = m.invoke(real, a);
						if (result instanceof Statement) {
							prepared.add((Statement) result);
						}
						return result;
					});
				}));
		// One get and one close of a connection is all that runs here.
		dataSource.getConnection().close();
		// Exactly two statements are prepared, and each must be closed by the time close returns.
		assertEquals(2, prepared.size());
		for (Statement cs : prepared) {
			assertTrue(cs.isClosed());
		}
	}

	public void testOutsideARequestTheIdIsEmpty() throws Exception {
		// With no ActionContext there is no session, and the connection is still handed out.
		ActionContext.setContext(null);
		Connection conn = ((DataSource) applicationContext.getBean("dataSource")).getConnection();
		try {
			assertEquals("", clientId(((XpConnection) conn).getRealConnection()));
		} finally {
			conn.close();
		}
	}
}
