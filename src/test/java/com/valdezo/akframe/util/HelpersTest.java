/*
 * Tests the small helpers one at a time: NotNullUtil on annotated nested fields and under two
 * threads, DateUtils with the default patterns, CommonFieldUtil building an update clause from
 * session ids, the servlet real-path resolver, and GeneralException's codes. The test that needs a
 * session installs an ActionContext and clears it in finally.
 */
package com.valdezo.akframe.util;

import com.opensymphony.xwork2.ActionContext;
import com.valdezo.akframe.exception.GeneralException;
import com.valdezo.akframe.web.ServletContextRealPathResolver;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The small helpers application code calls directly.
 */
public class HelpersTest {

	static class Address {
		@NotNull
		String city;
	}

	static class Person {
		@NotNull
		Address address = new Address();
		@NotNull
		String name = "n";
	}

	@Test
	public void notNullChecksAnnotatedFieldsAndNestedObjectsOfEachCall() {
		Person p = new Person();
		// The nested city starts null, so the check fails. An empty name fails too, so empty
		// counts as missing, and an object without annotations passes.
		assertFalse(NotNullUtil.isNotNull(p));
		p.address.city = "Fuzhou";
		assertTrue(NotNullUtil.isNotNull(p));
		p.name = "";
		assertFalse(NotNullUtil.isNotNull(p));
		assertTrue(NotNullUtil.isNotNull(new Object()));
	}

	@Test
	public void concurrentNotNullChecksKeepTheirOwnResults() throws Exception {
		// One thread checks an invalid object and the other a valid one, 20000 times each; any
		// result leaking from one thread's check into the other's is counted in wrong.
		final Person bad = new Person();
		final Person good = new Person();
		good.address.city = "Fuzhou";
		final AtomicInteger wrong = new AtomicInteger();
		Thread other = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 20000; i++) {
					if (NotNullUtil.isNotNull(bad)) {
						wrong.incrementAndGet();
					}
				}
			}
		};
		other.start();
		for (int i = 0; i < 20000; i++) {
			if (!NotNullUtil.isNotNull(good)) {
				wrong.incrementAndGet();
			}
		}
		other.join();
		assertEquals(0, wrong.get());
	}

	@Test
	public void defaultDatePatterns() {
		Date date = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 21, 5).getTime();
		assertEquals("2026-12-12", DateUtils.date2Str(date, UtilConstants.DEFAULT_DATE_FORMAT));
		assertEquals("2026-12-12 21:05:00", DateUtils.date2Str(date, UtilConstants.DEFAULT_DATETIME_FORMAT));
	}

	@Test
	public void updateSqlFromTheSession() {
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("AKF_MEMBER_ID", "u01");
		session.put("AKF_COMPANY_ID", "c01");
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().setSession(session);
		try {
			// The session's member and company ids fill modificator and mo_unit, and mo_date takes
			// the database's sysdate.
			assertEquals(" modificator = 'u01', mo_date = sysdate, mo_unit = 'c01' ", CommonFieldUtil.buildUpdateSql());
		} finally {
			ActionContext.setContext(null);
		}
	}

	@Test
	public void realPathInTheServletContext() {
		ServletContextRealPathResolver resolver = new ServletContextRealPathResolver();
		resolver.setServletContext(new MockServletContext("file:/srv/app"));
		// The resolver joins the context's base path and the relative name with a slash.
		assertEquals("/srv/app/upload", resolver.get("upload"));
	}

	@Test
	public void generalExceptionCodesStatusAndHelp() {
		RuntimeException cause = new RuntimeException("outer", new IllegalStateException("inner"));
		GeneralException wrapped = new GeneralException("900103", "SQL", cause);
		assertEquals("900103", wrapped.getErrorCode());
		// A code given with a cause yields status "0", while the message-only form defaults to
		// code 999999 and status "1". getMyException returns the cause's own cause, and errHelp is
		// fourteen digits followed by localhost.
		assertEquals("0", wrapped.getStatus());
		assertSame(cause.getCause(), wrapped.getMyException());
		assertTrue(wrapped.getErrHelp(), wrapped.getErrHelp().matches("\\d{14}localhost"));
		GeneralException plain = new GeneralException("message only");
		assertEquals("999999", plain.getErrorCode());
		assertEquals("1", plain.getStatus());
	}
}
