package com.valdezo.example;

import com.valdezo.akframe.core.dao.impl.BaseDaoImpl;
import com.valdezo.example.model.User;
import org.springframework.stereotype.Repository;

/**
 * DAO of the demo users.
 */
@Repository("userDao")
public class UserDao extends BaseDaoImpl<User> {
}
