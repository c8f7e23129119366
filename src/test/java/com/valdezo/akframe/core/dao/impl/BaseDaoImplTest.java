/*
 * Runs the userDao bean and the save action against T_USER. The assertions assume seed rows with
 * ids 001 to 025, names user01 to user25, a score of ten times the number, sex 1 for odd and 2 for
 * even numbers, and no creator.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.core.dao.HibernateType;
import com.valdezo.akframe.core.dao.SymbolEnum;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.sequence.BizSequenceFactory;
import com.valdezo.akframe.testsupport.TestItem;
import com.valdezo.akframe.testsupport.TestUser;
import com.valdezo.akframe.testsupport.TestUserDao;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * An application DAO over BaseDaoImpl, the audit fields from the session, and sequence numbers.
 */
public class BaseDaoImplTest extends StrutsSpringTestCase {

	private TestUserDao dao;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		dao = (TestUserDao) applicationContext.getBean("userDao");
	}

	@Override
	protected void tearDown() throws Exception {
		// Deletes only the rows the tests add, which keeps the seed rows that the counts rely on.
		dao.executeSql("delete from T_USER where NAME like 'dao%' or NAME like 'saved%'", null);
		super.tearDown();
	}

	private TestUser user(String id, String name, int score) {
		TestUser u = new TestUser();
		u.setId(id);
		u.setName(name);
		u.setScore(score);
		return u;
	}

	public void testSaveActionTakesSequenceIdAndSessionAuditFields() throws Exception {
		HttpSession session = request.getSession();
		// The save action copies the session ID into creator and modificator and DEPTID into
		// crUnit, and it sets both dates.
		session.setAttribute("ID", "u01");
		session.setAttribute("DEPTID", "d01");
		request.setParameter("name", "saved1");
		executeAction("/save.action");
		assertEquals("/saved.jsp", response.getForwardedUrl());
		TestUser first = (TestUser) findValueAfterExecute("user");
		TestUser stored = dao.get(first.getId());
		assertEquals("saved1", stored.getName());
		assertEquals("u01", stored.getCreator());
		assertEquals("d01", stored.getCrUnit());
		assertEquals("u01", stored.getModificator());
		assertNotNull(stored.getCrDate());
		assertNotNull(stored.getMoDate());
		// A fresh mock request and session make the second save a separate request; its id must be
		// exactly one above the first.
		initServletMockObjects();
		request.getSession().setAttribute("ID", "u01");
		request.setParameter("name", "saved2");
		executeAction("/save.action");
		TestUser second = (TestUser) findValueAfterExecute("user");
		assertEquals(Long.parseLong(first.getId()) + 1, Long.parseLong(second.getId()));
	}

	public void testSaveOrUpdateInsertsThenUpdates() {
		TestUser u = user("D1", "dao1", 5);
		// saveOrUpdate returns the id both when inserting and, on the second call, when updating
		// the same row.
		assertEquals("D1", dao.saveOrUpdate(u));
		u.setScore(6);
		assertEquals("D1", dao.saveOrUpdate(u));
		assertEquals(Integer.valueOf(6), dao.get("D1").getScore());
		dao.saveOrUpdateAll(Arrays.asList(user("D2", "dao2", 7), user("D3", "dao3", 8)));
		TestUser changed = user("D2", "dao2b", 70);
		dao.updateBasicField(changed);
		assertEquals("dao2b", dao.get("D2").getName());
		dao.update(user("D3", "dao3", 80));
		assertEquals(Integer.valueOf(80), dao.get("D3").getScore());
		// All three remaining test rows match dao%, dao2b included, so bulkUpdate reports 3
		// changed rows.
		assertEquals(3, dao.bulkUpdate("update TestUser set score = ? where name like ?", new Object[] { 1, "dao%" }));
		dao.delete(dao.get("D1"));
		assertNull(dao.get("D1"));
		dao.deleteAll(dao.findList("from TestUser where name like ?", new Object[] { "dao%" }));
		assertTrue(dao.findList("from TestUser where name like ?", new Object[] { "dao%" }).isEmpty());
	}

	public void testUpdateBasicFieldOfLongId() {
		// Subclassing anonymously records TestItem as the superclass's type argument, readable
		// through getGenericSuperclass; a plain new BaseDaoImpl<TestItem>() carries no such record
		// at run time. autowireBean then fills in its dependencies, since it is not a context
		// bean.
		BaseDaoImpl<TestItem> items = new BaseDaoImpl<TestItem>() {
		};
		applicationContext.getAutowireCapableBeanFactory().autowireBean(items);
		TestItem item = new TestItem();
		item.setId(7L);
		item.setName("changed");
		items.updateBasicField(item);
		assertEquals("changed", items.get(7L).getName());
	}

	public void testFindByPropertiesSymbolsAndOrders() {
		String[] score = { "score" };
		assertEquals("user03", dao.findByProperties(score, new Object[] { 30 }).getName());
		Map<String, String> desc = new LinkedHashMap<String, String>();
		desc.put("score", "desc");
		// With ten points per user number, GE 240 keeps 240 and 250, and the desc order map puts
		// user25 first.
		assertEquals(Arrays.asList("user25", "user24"), names(dao.findByPropertiesReturnCollection(score, new Object[] { 240 }, new SymbolEnum[] { SymbolEnum.GE }, desc)));
		assertEquals(2, dao.findByPropertiesReturnCollection(score, new Object[] { 30 }, new SymbolEnum[] { SymbolEnum.LT }, null).size());
		assertEquals(3, dao.findByPropertiesReturnCollection(score, new Object[] { 30 }, new SymbolEnum[] { SymbolEnum.LE }, null).size());
		assertEquals(1, dao.findByPropertiesReturnCollection(score, new Object[] { 240 }, new SymbolEnum[] { SymbolEnum.GT }, null).size());
		String[] name = { "name" };
		// LL matches from the start (user10 to user19) and RL at the end (user05, user15, user25).
		// LK matches anywhere, with _ as a one-character wildcard, so user2_ finds user20 to
		// user25.
		assertEquals(10, dao.findByPropertiesReturnCollection(name, new Object[] { "user1" }, new SymbolEnum[] { SymbolEnum.LL }, null).size());
		assertEquals(3, dao.findByPropertiesReturnCollection(name, new Object[] { "5" }, new SymbolEnum[] { SymbolEnum.RL }, null).size());
		assertEquals(6, dao.findByPropertiesReturnCollection(name, new Object[] { "user2_" }, new SymbolEnum[] { SymbolEnum.LK }, null).size());
		String[] creator = { "creator" };
		// Every seed row has a null creator, so NL finds 25 rows and NNL finds none.
		assertEquals(25, dao.findByPropertiesReturnCollection(creator, new Object[] { null }, new SymbolEnum[] { SymbolEnum.NL }, null).size());
		assertEquals(0, dao.findByPropertiesReturnCollection(creator, new Object[] { null }, new SymbolEnum[] { SymbolEnum.NNL }, null).size());
		// IN takes a whole collection as one value; 99 matches no score, which leaves 10 and 20.
		assertEquals(2, dao.findByPropertiesReturnCollection(score, new Object[] { Arrays.asList(10, 20, 99) }, new SymbolEnum[] { SymbolEnum.IN }, null).size());
		// BT takes two values, so the next parameter reads its value at the slot after them; symbols go by parameter
		List<TestUser> between = dao.findByPropertiesReturnCollection(new String[] { "score", "sex" }, new Object[] { 10, 50, "2" },
				new SymbolEnum[] { SymbolEnum.BT, SymbolEnum.EQ }, desc);
		// Scores 10 to 50 cover user01 to user05, sex 2 keeps the even ones, and desc orders them
		// by score.
		assertEquals(Arrays.asList("user04", "user02"), names(between));
	}

	public void testHqlSqlQueriesAndCounts() {
		assertEquals(25, dao.getAll().size());
		assertEquals("user02", dao.find("from TestUser where id = ?", new Object[] { "002" }).getName());
		TestUser shaped = (TestUser) dao.find("select name as name from TestUser where id = ?", new Object[] { "003" }, TestUser.class);
		assertEquals("user03", shaped.getName());
		assertEquals(3, dao.findByHql("select name as name from TestUser where score < ?", new Object[] { 40 }).size());
		assertEquals("user01", dao.findByHqlMap("select name as name from TestUser where id = ?", new Object[] { "001" }).get(0).get("name"));
		Map<String, HibernateType> scalar = new LinkedHashMap<String, HibernateType>();
		scalar.put("name", HibernateType.S);
		scalar.put("score", HibernateType.I);
		// The double-quoted aliases keep their lower case, which matches the name and score
		// properties. The scalar map gives each alias its Hibernate type.
		List<TestUser> bySql = dao.findBySql("select NAME as \"name\", SCORE as \"score\" from T_USER where ID = ?", new Object[] { "004" }, scalar);
		assertEquals(Integer.valueOf(40), bySql.get(0).getScore());
		List<Map> maps = dao.findBySqlMap("select NAME as \"name\", SCORE as \"score\" from T_USER where ID = ?", new Object[] { "004" }, scalar);
		// HibernateType.I makes the value an Integer, which assertEquals(40, ...) needs because it
		// compares boxed values.
		assertEquals(40, maps.get(0).get("score"));
		// The last two arguments act as first result and row count: skipping 5 rows ordered by id
		// gives user06 and user07.
		assertEquals(Arrays.asList("user06", "user07"), names(dao.findByHQL("from TestUser order by id", null, 5, 2)));
		assertEquals(2, dao.queryByNativeSql("select * from T_USER where SCORE <= ?", new Object[] { 20 }, Collections.<String, Class>singletonMap("u", TestUser.class)).size());
		assertEquals(3, dao.queryByNativeSql("select * from T_USER order by ID", null, 1, 3, null).size());
		assertEquals(25, dao.getCountByHQL("from TestUser", null));
		// Counts accept either a bare from clause or a full SELECT COUNT query. The 12
		// even-numbered users have sex 2, and the 13 odd ones have sex 1.
		assertEquals(12, dao.getCountByHQL("SELECT COUNT(*) FROM TestUser where sex = ?", new Object[] { "2" }));
		assertEquals(13, dao.getCountByNativeSql("from T_USER where SEX = ?", new Object[] { "1" }));
		assertEquals(13, dao.getCountByNativeSql("SELECT COUNT(ID) FROM T_USER WHERE SEX = ?", new Object[] { "1" }));
	}

	public void testSequenceBlocksAndUnknownName() throws Exception {
		BizSequenceFactory factory = (BizSequenceFactory) applicationContext.getBean("bizSequenceFactory");
		// Each later call must return exactly one more than the call before, over eight calls in
		// all.
		long previous = Long.parseLong(factory.getSequence("user"));
		for (int i = 0; i < 7; i++) {
			long next = Long.parseLong(factory.getSequence("user"));
			assertEquals(previous + 1, next);
			previous = next;
		}
		try {
			factory.getSequence("order");
			fail();
		} catch (GeneralException e) {
			// An unknown sequence name throws GeneralException whose message is the name followed
			// by 序列号不存在.
			assertEquals("order序列号不存在", e.getErrMsg());
		}
	}

	private static List<String> names(List<?> users) {
		String[] names = new String[users.size()];
		for (int i = 0; i < names.length; i++) {
			// Every element must be a TestUser; the names keep the list's order.
			names[i] = ((TestUser) users.get(i)).getName();
		}
		return Arrays.asList(names);
	}
}
