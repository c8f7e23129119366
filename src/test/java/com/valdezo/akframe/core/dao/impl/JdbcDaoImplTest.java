/*
 * Tests run plain SQL and stored procedures through the flexigridBaseDAO bean against T_USER,
 * which has 25 rows: 12 with SEX '2' and 13 with '1'. The jdbcTemplate bean is fetched too, so the
 * tests can check that a per-call row limit is put back to 10000 after each limited query,
 * including queries that fail. nameOf reads one NAME and is used to see what the procedures
 * changed. testProcedureCalls puts user05's name back in a finally block, so the other tests see
 * the original data.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.core.dao.JdbcDao;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.testsupport.TestUser;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlParameter;

/**
 * Plain SQL and stored procedures through a Spring-wired DAO on the H2 stand-in.
 */
public class JdbcDaoImplTest extends StrutsSpringTestCase {

	private JdbcDao dao;
	private JdbcTemplate template;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		dao = (JdbcDao) applicationContext.getBean("flexigridBaseDAO");
		// The shared template is read directly, to check its maxRows after the DAO has set a limit
		// on it.
		template = (JdbcTemplate) applicationContext.getBean("jdbcTemplate");
	}

	private String nameOf(String id) {
		// This is a positional parameter read of a single value.
		return (String) dao.queryForObject("select NAME from T_USER where ID = ?", String.class, new Object[] { id });
	}

	public void testQueriesAndUpdates() {
		assertEquals(25, dao.queryForList("select ID from T_USER").size());
		assertEquals(12, dao.queryForList("select ID from T_USER where SEX = ?", new Object[] { "2" }).size());
		// The int argument caps the rows returned, here at 3 of the 25.
		assertEquals(3, dao.queryForList("select ID from T_USER", 3).size());
		// After the limited query, the template's limit is back at 10000.
		assertEquals(10000, template.getMaxRows());
		assertEquals(2, dao.queryForList("select ID from T_USER where SEX = ?", new Object[] { "2" }, 2).size());
		assertEquals(10000, template.getMaxRows());
		// a size never outlives its own query, even when that query fails
		try {
			dao.queryForList("select NO_SUCH from T_USER", 1);
			fail();
		} catch (DataAccessException e) {
			// Getting all 25 rows back shows that the limit of 1 from the failed query was undone.
			assertEquals(25, dao.queryForList("select ID from T_USER").size());
		}
		try {
			dao.queryForList("select NO_SUCH from T_USER where SEX = ?", new Object[] { "2" }, 1);
			fail();
		} catch (DataAccessException e) {
			assertEquals(25, dao.queryForList("select ID from T_USER").size());
		}
		assertEquals("user01", dao.queryForMap("select NAME from T_USER where ID = '001'").get("NAME"));
		// The result map finds NAME under the lower-case key "name" as well.
		assertEquals("user02", dao.queryForMap("select NAME from T_USER where ID = ?", new Object[] { "002" }).get("name"));
		Map<String, Object> named = Collections.<String, Object>singletonMap("sex", "1");
		// Named parameters are bound from the map, and each row is mapped onto a TestUser bean.
		List<?> beans = dao.queryForList("select ID, NAME, SCORE from T_USER where SEX = :sex order by ID", TestUser.class, named);
		assertEquals(13, beans.size());
		// Index 1 is the second SEX '1' row in ID order, and its SCORE is 30.
		assertEquals(Integer.valueOf(30), ((TestUser) beans.get(1)).getScore());
		assertEquals(4, dao.queryForList("select ID from T_USER where SEX = :sex", TestUser.class, named, 4).size());
		assertEquals(10000, template.getMaxRows());
		try {
			dao.queryForList("select NO_SUCH from T_USER where SEX = :sex", TestUser.class, named, 1);
			fail();
		} catch (DataAccessException e) {
			assertEquals(25, dao.queryForList("select ID from T_USER").size());
		}
		// A count with named parameters is read as an Integer.
		assertEquals(13, dao.queryForObject("select count(*) from T_USER where SEX = :sex", Integer.class, named));
		assertEquals("user03", nameOf("003"));
		// SCORE = SCORE changes no value, but both matched rows are still counted as updated.
		assertEquals(2, dao.executeSql("update T_USER set SCORE = SCORE where ID in (?, ?)", new Object[] { "001", "002" }));
	}

	public void testRownumWindowsAndPageSql() throws Exception {
		// 2 rows from row 3
		List<Map<String, Object>> window = dao.queryForList("select ID from T_USER order by ID", 3, 2, new HashMap<String, Object>());
		assertEquals(2, window.size());
		// Counting from row 3, the two rows are IDs 003 and 004.
		assertEquals(Arrays.asList("003", "004"), Arrays.asList(window.get(0).get("ID"), window.get(1).get("ID")));
		// Page 2 of size 3 over the SEX '1' rows starts at the 4th such row, (2-1)*3+1 = 4, which
		// is ID 007.
		List<?> page = dao.queryForListPage("select ID, NAME from T_USER where SEX = ? order by ID", 2, 3, TestUser.class, Arrays.asList((Object) "1"));
		assertEquals(3, page.size());
		assertEquals("007", ((TestUser) page.get(0)).getId());
		// A blank SQL string, even one that is only whitespace, returns null instead of running a
		// query.
		assertNull(dao.queryForList(" ", 1, 2, null));
		assertNull(dao.queryForListPage("", 1, 2, TestUser.class, null));
		// The count query wraps the given SQL as a subquery and names the count COUNT.
		assertEquals(" select count(*) as COUNT from ( select 1 from dual ) ", dao.getCountSql("select 1 from dual"));
		// Page 0 leaves the SQL unchanged, so no paging is applied.
		assertEquals("select 1 from dual", dao.getPageSql("select 1 from dual", 0, 10));
		// A negative page is treated as page 1, as the (1-1) in the range expression shows.
		assertTrue(dao.getPageSql("select 1 from dual", -2, 10).contains("((1-1)*10+1)<=max_range.rownumber$"));
	}

	public void testProcedureCalls() {
		try {
			// parameters read from the metadata of the login user's schema; keys in any case; the
			// connection that read the metadata is released
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("p1", "005");
			args.put("p2", "renamed1");
			String sessions = "select count(*) from INFORMATION_SCHEMA.SESSIONS";
			int before = template.queryForInt(sessions);
			dao.executeProcedure("RENAME_USER", args);
			// An unchanged session count shows that the connection used for the metadata was
			// released.
			assertEquals(before, template.queryForInt(sessions));
			assertEquals("renamed1", nameOf("005"));
			Map<String, Object> declared = new HashMap<String, Object>();
			declared.put("ID", "005");
			declared.put("NAME", "renamed2");
			// When the parameters are declared here, the map keys must match the declared names ID
			// and NAME.
			dao.executeProcedure(null, "RENAME_USER", declared, new SqlParameter[] { new SqlParameter("ID", Types.VARCHAR), new SqlParameter("NAME", Types.VARCHAR) });
			assertEquals("renamed2", nameOf("005"));
			ProcedureParameter pp = new ProcedureParameter();
			// Each in-parameter is a pair of a value and its SQL type.
			pp.addInParams("id", new Object[] { "005", Types.VARCHAR });
			pp.addInParams("name", new Object[] { "renamed3", Types.VARCHAR });
			dao.executeProcedureByParameter(null, "RENAME_USER", pp);
			assertEquals("renamed3", nameOf("005"));
		} finally {
			// This runs even when an assertion fails, so user05 never stays renamed for the later
			// tests.
			dao.executeSql("update T_USER set NAME = 'user05' where ID = '005'", null);
		}
		// LIST_USERS's rows are mapped to TestUser beans under the output name users.
		List<?> users = dao.executeProcedureReturn("LIST_USERS", TestUser.class, null, "users");
		assertEquals(25, users.size());
		assertEquals("user01", ((TestUser) users.get(0)).getName());
		// #result-set-1 is the key Spring gives to the first unnamed result set of a call.
		List<?> rows = dao.executeProcedureReturnList("LIST_USERS", new HashMap<String, Object>(), "#result-set-1");
		assertEquals("002", ((Map<?, ?>) rows.get(1)).get("ID"));
	}

	public void testProcedureNameIsRequired() {
		try {
			dao.executeProcedure(null);
			fail();
		} catch (GeneralException e) {
			// A null procedure name is rejected with a fixed message.
			assertEquals("存储过程名不能为空！", e.getErrMsg());
		}
		try {
			// The name is still required when a package is given.
			dao.executeProcedureByParameter("PKG", null, new ProcedureParameter());
			fail();
		} catch (GeneralException e) {
			assertEquals("存储过程名不能为空！", e.getErrMsg());
		}
	}
}
