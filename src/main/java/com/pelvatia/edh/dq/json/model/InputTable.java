/*
 * Describes one table for the data quality generator: its name, the databases it is read from and
 * written to, its columns with their validations, and its table-level checks. The JSON keys match
 * the field names. The schema used by the tests rejects an input whose tableName key is renamed.
 */
package com.pelvatia.edh.dq.json.model;

import java.util.List;

/**
 * The table described for the data quality process, with its columns and table-level validations.
 */
public class InputTable {

	private String tableName;
	private String sourceDB;
	private String targetDB;
	private List<Column> columns;
	private List<TableValidation> tableValidation;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSourceDB() {
		return sourceDB;
	}

	public void setSourceDB(String sourceDB) {
		this.sourceDB = sourceDB;
	}

	public String getTargetDB() {
		return targetDB;
	}

	public void setTargetDB(String targetDB) {
		this.targetDB = targetDB;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}

	public List<TableValidation> getTableValidation() {
		return tableValidation;
	}

	public void setTableValidation(List<TableValidation> tableValidation) {
		this.tableValidation = tableValidation;
	}

}
