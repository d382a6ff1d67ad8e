/*
 * Holds the table description that Gson reads from the JSON input: input and output table and
 * database names plus the column entries, with plain getters and setters and no logic.
 */
package com.pelvatia.edh.br.json.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InputTable {

	/**
	 * Gson maps this field to the key written with spaces; the other name fields map to keys
	 * spelled as their field names.
	 */
	@SerializedName("input table name")
	private String inputTableName;
	private String inputDatabaseName;
	private String outputTableName;
	private String outputDatabaseName;
	/**
	 * Starts empty, so input without a Columns key yields an empty list.
	 */
	@SerializedName("Columns")
	private List<Columns> columns = new ArrayList<Columns>();



	public List<Columns> getColumns() {
		return columns;
	}

	public void setColumns(List<Columns> columns) {
		this.columns = columns;
	}

	public String getInputTableName() {
		return inputTableName;
	}

	public void setInputTableName(String inputTableName) {
		this.inputTableName = inputTableName;
	}

	public String getInputDatabaseName() {
		return inputDatabaseName;
	}

	public void setInputDatabaseName(String inputDatabaseName) {
		this.inputDatabaseName = inputDatabaseName;
	}

	public String getOutputTableName() {
		return outputTableName;
	}

	public void setOutputTableName(String outputTableName) {
		this.outputTableName = outputTableName;
	}

	public String getOutputDatabaseName() {
		return outputDatabaseName;
	}

	public void setOutputDatabaseName(String outputDatabaseName) {
		this.outputDatabaseName = outputDatabaseName;
	}

}
