/*
 * Tests read T_USER through the flexigridBaseDAO bean into a DataSet and check how that DataSet
 * renders the rows. The forms covered are grid JSON with an id column, code decoding and date
 * formats, per-row detail objects, plain getters, other JSON and XML forms, paging, and a result
 * set that cannot be read. setUp fetches the DAO and refreshes the colToCN bean before every test,
 * ahead of any call that decodes codes. The users helper is the shared query path: it binds the
 * single value 'user0%', so each where text passed to it holds one placeholder for that value.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.core.dao.ColToCN;
import com.valdezo.akframe.core.dao.DataSet;
import com.valdezo.akframe.core.dao.JdbcDao;
import com.valdezo.akframe.exception.GeneralException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.sql.DataSource;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * The ways application code reads a DataSet from JdbcDao on H2, and the grid rules they rest on.
 */
public class DataSetImplTest extends StrutsSpringTestCase {

	private JdbcDao dao;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The DAO is looked up again for each test rather than kept across tests.
		dao = (JdbcDao) applicationContext.getBean("flexigridBaseDAO");
		((ColToCN) applicationContext.getBean("colToCN")).refresh();
	}

	private DataSet users(String where) {
		// Ordering by ID keeps row indexes stable, and the bound 'user0%' matches user01 through
		// user09, which gives the nine rows counted below.
		return dao.query("select ID, NAME, SEX, BIRTHDAY, SCORE from T_USER where " + where + " order by ID", Arrays.asList((Object) "user0%"));
	}

	public void testGridWithIdColumnCustomCodesAndFormats() {
		DsParamBean bean = new DsParamBean();
		// Only these columns go into each cell array; NAME is left out here and serves as the id
		// instead.
		bean.setColListStr("ID,SEX,BIRTHDAY,SCORE");
		// The id column is given in lower case and still finds NAME, as the id user02 on the
		// second row shows.
		bean.setIdName("name");
		// SEX is decoded through the code map named MYSEX, which is registered just below under
		// the lower-case name mysex.
		bean.setCodeMapStr("SEX=MYSEX");
		Map<String, Object> custom = new HashMap<String, Object>();
		custom.put("1", "M");
		custom.put("2", "F");
		bean.addCustomCodeMap("mysex", custom);
		JSONObject grid = (JSONObject) users("NAME like ?").genCtsGridJSON(bean);
		// The total is the nine user0% rows, not the size of any page.
		assertEquals(9, grid.getInt("total"));
		JSONObject row = grid.getJSONArray("rows").getJSONObject(1);
		assertEquals("user02", row.getString("id"));
		// The four listed columns give five cells, because the decoded SEX adds its text ("F")
		// after the raw code "2". BIRTHDAY gets a full date-time format, and SCORE 20.0 prints as
		// "20".
		assertEquals(JSONArray.fromObject(Arrays.asList("002", "2", "F", "2000-01-03 00:00:00", "20")), row.getJSONArray("cell"));
	}

	public void testDefaultGridTakesFirstColumnAsIdAndDecodesNothing() {
		// Without a bean, the first column (ID) becomes the row id and is not repeated in the
		// cells, so the cells start at NAME. SEX stays the raw "1".
		JSONObject row = ((JSONObject) users("NAME like ?").genCtsGridJSON()).getJSONArray("rows").getJSONObject(0);
		assertEquals("001", row.getString("id"));
		assertEquals("user01", row.getJSONArray("cell").getString(0));
		assertEquals("1", row.getJSONArray("cell").getString(1));
	}

	public void testRowDetailUsesFieldNamesAndDecodedCodes() {
		DsParamBean bean = new DsParamBean();
		// With field names switched on, the keys are lower-case field names such as name and
		// birthday instead of the column names.
		bean.setDbCol2Field(true);
		// For a decoded column, the raw code is kept under sex_KEY and the decoded text is put
		// under sex.
		bean.setCodeMapStr("SEX=SEX");
		bean.setDatetimeSetting("BIRTHDAY=yyyyMMdd");
		DataSet ds = users("NAME like ?");
		JSONObject row = ds.toOneRowDetail(bean);
		assertEquals("user01", row.getString("name"));
		assertEquals("1", row.getString("sex_KEY"));
		assertEquals("男", row.getString("sex"));
		// user01's BIRTHDAY formatted with yyyyMMdd gives 20000102.
		assertEquals("20000102", row.getString("birthday"));
		// Asking for detail from row 0 returns an array holding all nine rows.
		assertEquals(9, ((JSONArray) ds.toRowDetail(bean, 0)).size());
		// The extra "1 = 0" empties the result, and the single-row string for an empty DataSet is
		// null.
		assertNull(users("NAME like ? and 1 = 0").toOneRowDetailString(bean));
	}

	public void testPlainReadsAndOtherJsonForms() {
		// queryForJdbcTemplate returns the DataSetImpl itself, so the cast gives access to the XML
		// and JSON methods used below.
		DataSetImpl ds = (DataSetImpl) dao.queryForJdbcTemplate("select ID, NAME, SCORE from T_USER where ID in ('001', '002') order by ID");
		assertEquals(2, ds.getCount());
		assertEquals("002", ds.getValue(1, 0));
		// Column lookup by name ignores case, so "name" reads NAME.
		assertEquals("user02", ds.getValue(1, "name"));
		// SCORE comes back as a Double, 20.0 for user02.
		assertEquals(20.0, ds.getValue(1, "SCORE"));
		JSONObject json = (JSONObject) ds.genJSON();
		// Field index 2 is SCORE, and its numeric type is reported as float.
		assertEquals("float", json.getJSONArray("fields").getJSONObject(2).getString("type"));
		assertEquals(2, ((JSONObject) ds.genGridJSON()).getInt("total"));
		// toJSONRow reports the row count under "results".
		assertEquals(2, ((JSONObject) ds.toJSONRow()).getInt("results"));
		// toJSON1Row gives the first row keyed by column name.
		assertEquals("001", ((JSONObject) ds.toJSON1Row()).getString("ID"));
		// every column, a NULL cell as an empty element
		DataSetImpl withNull = (DataSetImpl) dao.queryForJdbcTemplate("select ID, CREATOR, SCORE from T_USER where ID = '001'");
		assertEquals("<dataset><data><row>\n<ID>001</ID>\n<CREATOR></CREATOR>\n<SCORE>10.0</SCORE>\n</row>\n</data></dataset>", withNull.genXml());
		// The query asks for page 3 with 5 rows per page, which starts at row (3-1)*5+1 = 11 and
		// so at ID 011.
		DataSet page = dao.queryForJdbcTemplate("select ID from T_USER order by ID", null, 3, 5);
		assertEquals(5, page.getCount());
		assertEquals("011", page.getValue(0, "ID"));
	}

	public void testPagesReportAllRows() {
		DataSetImpl second = (DataSetImpl) dao.queryForJdbcTemplate("select ID from T_USER order by ID", null, 2, 10);
		// The second page of 10 still reports all 25 rows as its total.
		assertEquals(25, ((JSONObject) second.genGridJSON()).getInt("total"));
		// Page 4 of 10 would start at row 31, which is past the 25 rows, so it holds nothing.
		DataSetImpl pastTheEnd = (DataSetImpl) dao.queryForJdbcTemplate("select ID from T_USER order by ID", null, 4, 10);
		assertEquals(0, pastTheEnd.getCount());
		// With no rows, toJSON1Row returns an empty object rather than failing.
		assertTrue(((JSONObject) pastTheEnd.toJSON1Row()).isEmpty());
	}

	public void testNumericCodesAreDecodedByTheirText() {
		DsParamBean bean = new DsParamBean();
		bean.setIdName("ID");
		// Columns are matched to code maps by column name; CUSTOM uses the map registered under
		// the lower-case name mysex.
		bean.setCodeMapStr("CODE=SEX,CUSTOM=MYSEX");
		bean.addCustomCodeMap("mysex", Collections.<String, Object>singletonMap("2", "F"));
		// Both code columns come back as numbers, while the codes in the maps are the string "2".
		DataSet ds = dao.queryForJdbcTemplate("select ID, CAST(SEX AS NUMBER(1)) CODE, CAST(SEX AS NUMBER(1)) CUSTOM from T_USER where ID = '002'");
		JSONObject row = ((JSONObject) ds.genCtsGridJSON(bean)).getJSONArray("rows").getJSONObject(0);
		// ID is the id, so the cells are CODE's "2" with its SEX text, then CUSTOM's "2" with "F".
		// Each numeric value is matched as the text "2", not as "2.0".
		assertEquals(JSONArray.fromObject(Arrays.asList("2", "女", "2", "F")), row.getJSONArray("cell"));
	}

	public void testUnreadableResultSetFailsTheDataSet() throws Exception {
		// The connection is taken straight from the data source, so the finally below must close
		// it.
		Connection conn = ((DataSource) applicationContext.getBean("dataSource")).getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select ID from T_USER");
			// The result set is closed before the DataSet reads it, so the constructor cannot read
			// any row.
			rs.close();
			new DataSetImpl(rs, 25);
			fail();
		} catch (GeneralException e) {
			// The read failure comes out as a GeneralException with code 900101.
			assertEquals("900101", e.getErrorCode());
		} finally {
			conn.close();
		}
	}

	public void testMixedCaseAliasAndWholeNumbers() {
		// The quoted alias keeps its mixed case, and with no ID column the first column, userName,
		// becomes the id.
		DataSet ds = dao.queryForJdbcTemplate("select NAME as \"userName\", CAST(-SCORE AS NUMBER(10)) NEG,"
				+ " CAST(SCORE * 120000 AS NUMBER(10)) BIG from T_USER where ID = '010'");
		JSONObject row = ((JSONObject) ds.genCtsGridJSON()).getJSONArray("rows").getJSONObject(0);
		assertEquals("user10", row.getString("id"));
		// user10 has SCORE 100, so NEG is -100 and BIG is 100 * 120000 = 12000000, written out in
		// full.
		assertEquals(JSONArray.fromObject(Arrays.asList("-100", "12000000")), row.getJSONArray("cell"));
	}
}
