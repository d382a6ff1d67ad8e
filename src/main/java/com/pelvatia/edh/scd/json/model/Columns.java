/*
 * Holds one column entry of the dimension description: a name and three independent flags. Key and
 * non-key are separate booleans, so a column can be key, non-key, both or neither.
 */
package com.pelvatia.edh.scd.json.model;

public class Columns {

	private String name;
	private boolean isKeyColumn;
	private boolean isNonKeyColumn;
	private boolean isDateColumn;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isKeyColumn() {
		return isKeyColumn;
	}
	public void setKeyColumn(boolean isKeyColumn) {
		this.isKeyColumn = isKeyColumn;
	}
	public boolean isNonKeyColumn() {
		return isNonKeyColumn;
	}
	public void setNonKeyColumn(boolean isNonKeyColumn) {
		this.isNonKeyColumn = isNonKeyColumn;
	}
	public boolean isDateColumn() {
		return isDateColumn;
	}
	public void setDateColumn(boolean isDateColumn) {
		this.isDateColumn = isDateColumn;
	}
}
