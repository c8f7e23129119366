/*
 * Exercises the code-table cache held by the CacheService singleton and read through the colToCN
 * bean, against the Spring test context. setUp refreshes colToCN before every test. Tests that
 * empty part of the cache or change AKF_CODE rows rely on that, or they restore the data in
 * finally. ClusterProbe.CALLS is static, so each test that asserts on it clears it first.
 */
package com.valdezo.akframe.cache;

import com.valdezo.akframe.configure.Configure;
import com.valdezo.akframe.core.dao.ColToCN;
import com.valdezo.akframe.testsupport.ClusterProbe;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The code-table cache loaded at startup through Configure and cfg/configure.xml, read as application
 * code reads it.
 */
public class CodeCacheTest extends StrutsSpringTestCase {

	private final CacheService cache = CacheService.getInstance();
	private ColToCN colToCN;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		colToCN = (ColToCN) applicationContext.getBean("colToCN");
		colToCN.refresh();
	}

	/**
	 * Counts by advancing the iterator, which uses it up; a null iterator counts as 0.
	 */
	private static int count(Iterator<CacheModel> it) {
		int n = 0;
		for (; null != it && it.hasNext(); it.next()) {
			n++;
		}
		return n;
	}

	public void testStartupLoadThroughConfigure() {
		// Emptying the cache first means the values asserted below come from Configure's run, not
		// from setUp's refresh.
		cache.cleanCache();
		ClusterProbe.CALLS.clear();
		((Configure) applicationContext.getBean("configure")).execute();
		assertEquals("男", cache.getCodeValue("SEX", "1"));
		assertEquals("男", colToCN.getCodeValue("SEX", "1"));
		// the spring bean got the referenced bean; each "bean" method ran on a new instance; the
		// missing method ended the run before the last bean
		List<String> calls = new ArrayList<String>(ClusterProbe.CALLS);
		assertEquals(3, calls.size());
		assertEquals("ref:Configure", calls.get(0));
		assertTrue(calls.get(1).endsWith(":configured") && calls.get(2).endsWith(":again"));
		assertFalse(calls.get(1).split(":")[0].equals(calls.get(2).split(":")[0]));
	}

	public void testMissingClassEndsTheRun() throws Exception {
		File dir = Files.createTempDirectory("akfcfg").toFile();
		final File xml = new File(dir, "configure.xml");
		Files.write(xml.toPath(), ("<configure><bean id=\"x\" class=\"no.such.Clazz\"><method name=\"run\"/></bean>"
				+ "<bean id=\"y\" class=\"com.valdezo.akframe.testsupport.ClusterProbe\"><method name=\"record\"><param value=\"never\"/></method></bean></configure>").getBytes("UTF-8"));
		ClassLoader original = Thread.currentThread().getContextClassLoader();
		// Any lookup of cfg/configure.xml through the context class loader now gets the temp file;
		// every other name goes to the original loader.
		Thread.currentThread().setContextClassLoader(new ClassLoader(original) {
			@Override
			public URL getResource(String name) {
				try {
					return "cfg/configure.xml".equals(name) ? xml.toURI().toURL() : super.getResource(name);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		ClusterProbe.CALLS.clear();
		try {
			new Configure().execute();
		} finally {
			// Restored even if execute throws, so later work on this thread uses the normal
			// loader.
			Thread.currentThread().setContextClassLoader(original);
		}
		// The ClusterProbe bean listed after the unknown class recorded nothing.
		assertTrue(ClusterProbe.CALLS.isEmpty());
	}

	public void testCacheReadsAnyCaseAndAbsentValues() {
		// Table names are trimmed and matched without regard to case. An unknown code or a null
		// table gives "" rather than null.
		assertEquals("女", cache.getCodeValue(" sex ", "2"));
		assertEquals("", cache.getCodeValue("SEX", "9"));
		assertEquals("", cache.getCodeValue(null, "1"));
		assertEquals("F", cache.getCodeModel("Sex", "2").getProperty1());
		// An empty key still returns a model object, only with a null akey.
		assertNull(cache.getCodeModel("SEX", "").getAkey());
		assertEquals(2, count(cache.getCodeTypeList("sex", "GENDER")));
		// List lookups give null for an unknown type. filterByField gives null for an empty field
		// name rather than an empty result.
		assertNull(cache.getCodeTypeList("SEX", "NONE"));
		assertEquals(1, count(cache.filterByField(cache.getCodeTypeList("SEX", "GENDER"), "property1", "F")));
		assertNull(cache.filterByField(cache.getCodeTypeList("SEX", "GENDER"), "", "F"));
		Map<String, String> props = new HashMap<String, String>();
		props.put("tablename", "STATUS");
		props.put("property1", "Y");
		assertEquals(2, cache.getCodeModelByPropertys(props).size());
		// An empty property map gives null, while a map that matches nothing gives an empty list,
		// as checked further down.
		assertNull(cache.getCodeModelByPropertys(new HashMap<String, String>()));
		// Removal by table name ignores case and drops both the values and the type lists of SEX,
		// leaving STATUS as it was.
		cache.cleanCacheByTableName("sex");
		assertEquals("", cache.getCodeValue("SEX", "1"));
		assertNull(cache.getCodeTypeList("SEX", "GENDER"));
		props.put("tablename", "SEX");
		props.remove("property1");
		assertTrue(cache.getCodeModelByPropertys(props).isEmpty());
		assertEquals("启用", cache.getCodeValue("STATUS", "1"));
		// a model stored under a lower-case table name leaves the list too
		CacheModel lower = new CacheModel();
		lower.setTablename("color");
		lower.setAkey("R");
		cache.putToMap(lower);
		cache.cleanCacheByTableName("color");
		props.put("tablename", "color");
		assertTrue(cache.getCodeModelByPropertys(props).isEmpty());
	}

	public void testCodeValueAcrossTablesAndUnknownCode() {
		// Tables after the colon are tried in order. Code 1 resolves in STATUS and code 2 resolves
		// in SEX. A code found in neither comes back unchanged, unlike the "" that the cache
		// itself returns.
		assertEquals("启用", colToCN.getCodeValue("STATUS:SEX", "1"));
		assertEquals("女", colToCN.getCodeValue("status:SEX", "2"));
		assertEquals("9", colToCN.getCodeValue("STATUS:SEX", "9"));
	}

	public void testRefreshByTableNameReloadsOnlyThatTable() {
		JdbcTemplate db = (JdbcTemplate) applicationContext.getBean("jdbcTemplate");
		String sql = "update AKF_CODE set AVALUE = ? where TABLENAME = ? and AKEY = '1'";
		// Changes the stored value for code 1 in both tables. Only SEX is reloaded below, so
		// STATUS must still show the cached 启用.
		db.update(sql, "男性", "SEX");
		db.update(sql, "已启用", "STATUS");
		try {
			// the table name in any case, as the lookups take it
			colToCN.refreshByTableName("sex");
			assertEquals("男性", colToCN.getCodeValue("SEX", "1"));
			assertEquals("男性", cache.getCodeValue("SEX", "1"));
			assertEquals("启用", colToCN.getCodeValue("STATUS", "1"));
			assertEquals("启用", cache.getCodeValue("STATUS", "1"));
			// a table whose name ends another's leaves the other one's codes
			colToCN.refreshByTableName("COLOR");
			assertEquals("灰", colToCN.getCodeValue("BGCOLOR", "W"));
		} finally {
			// Restores both rows and reloads every table, so later tests see the original values.
			db.update(sql, "男", "SEX");
			db.update(sql, "启用", "STATUS");
			colToCN.refresh();
		}
	}
}
