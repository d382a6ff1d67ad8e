package com.pelvatia.edh.dq.json.model;

/**
 * A table-level validation, such as a Duplicate check over comma separated key columns.
 */
public class TableValidation {

	private String check;
	private String action;
	private String keyColumns;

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

	public String getKeyColumns() {
		return keyColumns;
	}

	public void setKeyColumns(String keyColumns) {
		this.keyColumns = keyColumns;
	}

}
