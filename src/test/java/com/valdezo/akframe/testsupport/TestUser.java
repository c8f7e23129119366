/*
 * Maps a user row of table T_USER through JPA property access. The @Id on getId puts all mapping
 * annotations on the getters. id is a String key, and the four audit properties whose names differ
 * from their columns get explicit @Column names.
 */
package com.valdezo.akframe.testsupport;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The test table T_USER, with the audit fields ModelUtils fills.
 */
@Entity
@Table(name = "T_USER")
public class TestUser {

	/**
	 * A String key, unlike TestItem, which uses a Long.
	 */
	private String id;
	private String name;
	private String sex;
	private Date birthday;
	private Integer score;
	private String creator;
	private Date crDate;
	private String crUnit;
	private String modificator;
	private Date moDate;
	private String moUnit;

	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Without this name, the default column would follow the property name crDate rather than
	 * CR_DATE.
	 */
	@Column(name = "CR_DATE")
	public Date getCrDate() {
		return crDate;
	}

	public void setCrDate(Date crDate) {
		this.crDate = crDate;
	}

	@Column(name = "CR_UNIT")
	public String getCrUnit() {
		return crUnit;
	}

	public void setCrUnit(String crUnit) {
		this.crUnit = crUnit;
	}

	public String getModificator() {
		return modificator;
	}

	public void setModificator(String modificator) {
		this.modificator = modificator;
	}

	@Column(name = "MO_DATE")
	public Date getMoDate() {
		return moDate;
	}

	public void setMoDate(Date moDate) {
		this.moDate = moDate;
	}

	@Column(name = "MO_UNIT")
	public String getMoUnit() {
		return moUnit;
	}

	public void setMoUnit(String moUnit) {
		this.moUnit = moUnit;
	}
}
