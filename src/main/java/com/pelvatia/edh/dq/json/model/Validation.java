package com.pelvatia.edh.dq.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * A column validation. Values are comma separated: the allowed values of a ValuesConstraint, or
 * "min,max" of a RangeConstraint.
 */
public class Validation {

	private String check;
	private String action;
	@SerializedName("default")
	private String defaultValue;
	private String values;

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDefault() {
		return defaultValue;
	}

	public void setDefault(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

}
