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

-- RENAME_USER stands in for an application's Oracle procedure (IN parameters only, as H2 has no OUT
-- parameters): it renames a row of the demo table T_USER.
CREATE ALIAS RENAME_USER AS '
void renameUser(java.sql.Connection conn, String id, String name) throws java.sql.SQLException {
	java.sql.PreparedStatement ps = conn.prepareStatement("UPDATE T_USER SET NAME = ? WHERE ID = ?");
	ps.setString(1, name);
	ps.setString(2, id);
	ps.executeUpdate();
	ps.close();
}
';

-- LIST_USERS stands in for an application's Oracle procedure that returns a result set (a REF
-- CURSOR in Oracle): the rows of the demo table T_USER.
CREATE ALIAS LIST_USERS AS '
java.sql.ResultSet listUsers(java.sql.Connection conn) throws java.sql.SQLException {
	return conn.createStatement().executeQuery("SELECT ID, NAME FROM T_USER ORDER BY ID");
}
';
