package com.valdezo.akframe.testsupport;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A test entity with a Long id, table T_ITEM.
 */
@Entity
@Table(name = "T_ITEM")
public class TestItem {

	private Long id;
	private String name;

	/**
	 * The id is mapped on the getter, so JPA uses property access for this entity.
	 */
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
