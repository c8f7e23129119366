package com.valdezo.akframe.testsupport;

import com.valdezo.akframe.core.action.BaseAkfAction;
import com.valdezo.akframe.core.dao.ModelUtils;
import com.valdezo.akframe.sequence.BizSequenceFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Saves a new user: id from the sequence, audit fields from the session. A blank name fails in
 * doAction, with a validate rule for the same field; fail() throws out of the action.
 */
public class SaveAction extends BaseAkfAction {

	@Autowired
	private TestUserDao userDao;
	@Autowired
	private BizSequenceFactory bizSequenceFactory;
	private String name;
	private TestUser user;

	@Override
	public void validate() {
		if (null == name || name.trim().length() == 0) {
			addFieldError("name", "name is required");
		}
	}

	@Override
	protected String doAction() throws Exception {
		// This repeats the validate rule, so doAction itself refuses a blank or all-space name
		// whether or not validation ran first.
		if (null == name || name.trim().length() == 0) {
			throw new IllegalArgumentException("name is required");
		}
		user = new TestUser();
		user.setId(bizSequenceFactory.getSequence("user"));
		user.setName(name);
		// The audit fields are filled after the id and name and before the save, so the stored row
		// carries them.
		ModelUtils.setCrOrMoInfo(user);
		userDao.save(user);
		return SUCCESS;
	}

	public String fail() {
		// fail() always throws; the message names the name set on the action, if there is one.
		throw new IllegalStateException(null == name ? "thrown by the action" : "thrown for " + name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public TestUser getUser() {
		return user;
	}
}
