/*
 * Sorts the dimension's columns into key and non-key lists, each split by date flag, then builds
 * the comma-separated MD5 argument lists that PigWriter embeds. All state is static, so
 * populateColumnsLists must run before both builders. The builders append to their strings, so
 * each should run once per process.
 */
package com.pelvatia.edh.scd.scdgenerator;

import com.pelvatia.edh.scd.json.model.Columns;
import com.pelvatia.edh.scd.json.model.Dimension;

import java.util.ArrayList;
import java.util.List;

public class Util {

	static List<String> keyNonDateColumns;
	static List<String> keyDateColumns;
	static List<String> nonKeyNonDateColumns;
	static List<String> nonKeyDateColumns;
	static List<String> allColumns;
	static String keyPartForMD5 = "";  
	static String nonKeyPartForMD5 = "";                                  
	
	public void populateColumnsLists (Dimension dimensionProperties)
	{
		keyDateColumns = new ArrayList<String>();
		keyNonDateColumns = new ArrayList<String>();
		nonKeyDateColumns = new ArrayList<String>();
		nonKeyNonDateColumns = new ArrayList<String>();
		allColumns = new ArrayList<String>();
		
		for (Columns column : dimensionProperties.getColumns())
		{
			allColumns.add(column.getName());
			if (column.isKeyColumn())
			{
				if(column.isDateColumn())
					keyDateColumns.add(column.getName());
				else
					keyNonDateColumns.add(column.getName());
			}
			// This is not an else branch: a column flagged as both key and non-key lands in both
			// groups, and one with neither flag appears only in allColumns.
			if (column.isNonKeyColumn())
			{
				if(column.isDateColumn())
					nonKeyDateColumns.add(column.getName());
				else
					nonKeyNonDateColumns.add(column.getName());
			}
		}		
	}	
	
	public void getKeyPartForMD5()
	{

		// Non-date columns come first, cast to chararray, then dates wrapped in ToString, so key
		// columns eff_dt (date) and id give "(chararray)id,ToString(eff_dt)".
		for(int i=0;i<keyNonDateColumns.size();i++)
		{
			keyPartForMD5  = keyPartForMD5 + "(chararray)"+ keyNonDateColumns.get(i)+",";
		}
		
		for(int i=0;i<keyDateColumns.size();i++)
		{
			keyPartForMD5  = keyPartForMD5+"ToString("+ keyDateColumns.get(i)+"),";
		}
		
		// Drops the trailing comma. With an empty group, lastIndexOf returns -1 and substring
		// throws, so each group needs at least one column.
		int lastCommaIndex = keyPartForMD5.lastIndexOf(",");
		keyPartForMD5 = keyPartForMD5.substring(0,lastCommaIndex);
	
	}
	
	public void getNonKeyPartForMD5()
	{

		for(int i=0;i<nonKeyNonDateColumns.size();i++)
		{
			nonKeyPartForMD5  = nonKeyPartForMD5 + "(chararray)"+ nonKeyNonDateColumns.get(i)+",";
		}
		
		for(int i=0;i<nonKeyDateColumns.size();i++)
		{
			nonKeyPartForMD5  = nonKeyPartForMD5+"ToString("+ nonKeyDateColumns.get(i)+"),";
		}
		
		int lastCommaIndex = nonKeyPartForMD5.lastIndexOf(",");
		nonKeyPartForMD5 = nonKeyPartForMD5.substring(0,lastCommaIndex);
	
	}

}
