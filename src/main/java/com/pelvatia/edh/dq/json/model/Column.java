package com.pelvatia.edh.dq.json.model;

import java.util.List;

/**
 * A source column with its Hive type, its date format if any, and its validations.
 */
public class Column {

	private String name;
	private String type;
	private String format;
	private List<Validation> validations;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public List<Validation> getValidations() {
		return validations;
	}

	public void setValidations(List<Validation> validations) {
		this.validations = validations;
	}

}
