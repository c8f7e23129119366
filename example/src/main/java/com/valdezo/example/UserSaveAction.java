/*
 * Handles one create request: doAction builds a User from the bound name and sex, takes its id
 * from the "user" sequence, lets ModelUtils fill the audit fields, saves it through userDao, and
 * keeps a JSON answer with akfAjaxResult "0" and the new id for getJson to return.
 */
package com.valdezo.example;

import com.valdezo.akframe.core.action.BaseAkfAction;
import com.valdezo.akframe.core.dao.ModelUtils;
import com.valdezo.akframe.sequence.BizSequenceFactory;
import com.valdezo.example.model.User;
import net.sf.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Saves a new demo user: id from the sequence, audit fields from the session.
 */
public class UserSaveAction extends BaseAkfAction {

	@Autowired
	private UserDao userDao;
	@Autowired
	private BizSequenceFactory bizSequenceFactory;
	private String name;
	private String sex;
	private String json;

	@Override
	protected String doAction() throws Exception {
		User user = new User();
		user.setId(bizSequenceFactory.getSequence("user"));
		user.setName(name);
		user.setSex(sex);
		ModelUtils.setCrOrMoInfo(user);
		userDao.save(user);
		JSONObject answer = new JSONObject();
		answer.element("akfAjaxResult", "0");
		answer.element("id", user.getId());
		// json stays null until doAction reaches this line, so if the save throws, getJson returns
		// null.
		json = answer.toString();
		return SUCCESS;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getJson() {
		return json;
	}
}
