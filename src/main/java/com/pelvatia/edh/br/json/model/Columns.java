package com.pelvatia.edh.br.json.model;

/**
 * One column of the business rule input. A passthrough column is written by name, a derived one as
 * its rule with the datatype.
 */
public class Columns {

	private String name;
	private String datatype;
	private String rule;
	private String columnType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

}
