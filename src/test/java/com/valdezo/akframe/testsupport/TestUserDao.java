package com.valdezo.akframe.testsupport;

import com.valdezo.akframe.core.dao.impl.BaseDaoImpl;
import org.springframework.stereotype.Repository;

/**
 * An application DAO of the test entity, as a host application writes one.
 */
@Repository("userDao")
public class TestUserDao extends BaseDaoImpl<TestUser> {
}
