-- Stand-in for what an Oracle database holds and akframe calls, run on H2 in Oracle mode.
-- SET_CLIENT_ID stands in for the Oracle procedure that sets the session's client identifier
-- (DBMS_SESSION.SET_IDENTIFIER): it keeps the id in the H2 session variable @CLIENT_ID, which
-- "SELECT @CLIENT_ID" reads back on the same connection.
CREATE ALIAS SET_CLIENT_ID AS '
void setClientId(java.sql.Connection conn, String id) throws java.sql.SQLException {
	java.sql.PreparedStatement ps = conn.prepareStatement("SET @CLIENT_ID = ?");
	ps.setString(1, id);
	ps.execute();
	ps.close();
}
';
