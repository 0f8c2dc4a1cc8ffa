/*
 * Serializable category record with four string fields and plain accessors. It has no logic, and
 * every field is null until set.
 */
package com.renmevex.shequ.model;

import java.io.Serializable;

/**
 * A product category.
 */
public class LegouIndexCategoryModel implements Serializable {

	/**
	 * An explicit version id keeps serialized categories readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String pid;
	private String name;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
