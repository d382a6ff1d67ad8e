/*
 * Carries either one validation of one column or one table-level validation as plain strings, so a
 * single list can hold both kinds. A column entry uses the column name, type, format, check,
 * action, default and values, while a table entry uses the check, action and key columns. Any
 * field that is not set stays null.
 */
package com.pelvatia.edh.dq.dqgenerator;

/**
 * One validation of one column, or one table-level validation, flattened by DQParser for the
 * PigWriter.
 */
public class FlatColumn {

	private String columnName;
	private String type;
	private String format;
	private String check;
	private String action;
	/**
	 * Named defaultValue because default is a Java keyword.
	 */
	private String defaultValue;
	private String values;
	private String keyColumns;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setCheck(String check) {
		this.check = check;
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

	public String getKeyColumns() {
		return keyColumns;
	}

	public void setKeyColumns(String keyColumns) {
		this.keyColumns = keyColumns;
	}

}
