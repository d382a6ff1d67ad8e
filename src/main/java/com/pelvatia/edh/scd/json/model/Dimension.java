/*
 * Read-only description of a slowly changing dimension, filled from JSON by Gson, which sets the
 * private fields directly because the class has no setters.
 */
package com.pelvatia.edh.scd.json.model;

import java.util.List;

/**
 * The slowly changing dimension: its source, target and work tables, surrogate key and columns.
 */
public class Dimension {

	private String sourceDbName;
	private String sourceTableName;
	private String targetDbName;
	private String targetTableName;
	private String workDbName;
	private String workTableName;
	private String surrogateKey;
	/**
	 * In the test JSON, each entry carries isKeyColumn, isNonKeyColumn and isDateColumn flags,
	 * which Util reads to build the MD5 parts.
	 */
	private List<Columns> columns;

	public String getSourceDbName() {
		return sourceDbName;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public String getTargetDbName() {
		return targetDbName;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public String getWorkDbName() {
		return workDbName;
	}

	public String getWorkTableName() {
		return workTableName;
	}

	public String getSurrogateKey() {
		return surrogateKey;
	}

	public List<Columns> getColumns() {
		return columns;
	}

}
