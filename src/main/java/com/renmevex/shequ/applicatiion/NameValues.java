package com.renmevex.shequ.applicatiion;

/**
 * One request parameter: a name and its value.
 */
public class NameValues {

	private String name;
	private String value;

	public NameValues(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
