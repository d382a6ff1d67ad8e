/*
 * Builds two script texts from the dimension description and Util's static column lists and MD5
 * strings. The Pig script detects changes between source and target and stores tagged rows in a
 * work table. The Hive script loads that work table into the target and records the highest
 * surrogate key. writePigString fills both StringBuilders in sequence, then calls
 * writeUsingBufferedWriter to save them. Util must be populated before writePigString is called.
 * The builders are only ever appended to, so one PigWriter should produce one pair of scripts; a
 * second call would duplicate the content.
 */
package com.pelvatia.edh.scd.scdgenerator;

import com.pelvatia.edh.scd.json.model.Dimension;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class PigWriter {

	/**
	 * Reused for both output files; each finally block closes whichever pair was opened most
	 * recently.
	 */
	FileWriter writer;
	BufferedWriter br;
	File f;
	StringBuilder pigString = new StringBuilder();
	StringBuilder hiveString = new StringBuilder();
	
	public void writePigString(Dimension dimensionProperties) throws IOException
	{
		
		pigString.append("/*######################################################################################################### \n");
		pigString.append("PIG SCRIPT				:cdc_"+dimensionProperties.getTargetTableName()+".pig\n");
		pigString.append("AUTHOR					:Pig script is auto generated with java utility.\n");
		// The header embeds the generation time, so two runs never produce byte-identical files.
		pigString.append("DATE					:"+new Date().toString()+"\n");
		pigString.append("DESCRIPTION				:Pig script for SCD and loads data in work table.\n");
		pigString.append("							Then hive script will load data from work table to target "+dimensionProperties.getTargetTableName()+" table.\n");
		pigString.append("							This pig script and hive script are part of one wrapper script named: wrapper_cdc_load_"+dimensionProperties.getTargetTableName()+".sh\n");
		pigString.append("#########################################################################################################*/\n\n\n\n");
		
		pigString.append("/*========Register datafu jar for md5 calulation========*/\n");
		// MD5 is not a Pig builtin; the datafu UDF is registered and aliased as MD5 for the
		// FOREACH steps below.
		pigString.append("register s3://scd-bucket.example/src/common/main/lib/datafu-1.2.0.jar;\n");
		pigString.append("define MD5 datafu.pig.hash.MD5();\n\n\n");
		
		pigString.append("/*========Pull base and scd tables from into pig using HCatalog========*/\n");
		// Database names are written as $-prefixed Pig parameters, so source db stage and table
		// cust give '$stage.cust', and the real database is substituted when the script runs.
		pigString.append("load_source = LOAD '$"+dimensionProperties.getSourceDbName()+"."+dimensionProperties.getSourceTableName()+"' USING org.apache.hive.hcatalog.pig.HCatLoader();\n");
		pigString.append("load_target = LOAD '$"+dimensionProperties.getTargetDbName()+"."+dimensionProperties.getTargetTableName()+"' USING org.apache.hive.hcatalog.pig.HCatLoader();\n\n\n");
				
		pigString.append("/*========Generate md5 values for key and non key values along with other columns========*/\n");
		// Each row gets one hash over its key columns and one over its non-key columns; the SPLIT
		// below classifies rows by these hashes.
		pigString.append("md5_source = FOREACH load_source\n"
				+ "			GENERATE *,\n"
				+ "					MD5("+Util.keyPartForMD5+") as (md5_key_value:chararray),\n"
				+ "					MD5("+Util.nonKeyPartForMD5+") as (md5_non_key_value:chararray);\n\n");
		pigString.append("md5_target = FOREACH load_target\n"
				+ "			GENERATE *,\n"
				+ "					MD5("+Util.keyPartForMD5+") as (md5_key_value:chararray),\n"
				+ "					MD5("+Util.nonKeyPartForMD5+") as (md5_non_key_value:chararray);\n\n\n");
		
		// Turns the MD5 argument list back into bare column names for the JOIN, so
		// "(chararray)id,ToString(eff_dt)" becomes "id,eff_dt"; every ")" is removed, which relies
		// on Util emitting only these two wrappers.
		String keyColumns = Util.keyPartForMD5.replace("(chararray)", "");
		keyColumns = keyColumns.replace("ToString(", "");
		keyColumns = keyColumns.replace(")", "");
		
		pigString.append("/*========Join source and target based on key columns========*/\n");
		// The FULL outer join keeps rows found on only one side, leaving the other side's fields
		// null, which the SPLIT conditions test.
		pigString.append("joined_source_target = JOIN md5_source BY ("+keyColumns+") FULL, md5_target BY ("+keyColumns+");\n\n\n");
		
		pigString.append("/*========Split the records into insert_records, update_records and no_change_delete_records using md5_key and md5_non_key of source and target========*/\n");
		// A null target key marks a new row, and differing non-key hashes with a target present
		// mark an update. Equal hashes or a null source key go to no_change_delete_records, so
		// rows dropped from the source are kept from the target.
		pigString.append("SPLIT joined_source_target INTO\n"
				+ "					 insert_records IF (md5_target::md5_key_value IS NULL),\n"
				+ "					 update_records IF ((md5_source::md5_non_key_value!=md5_target::md5_non_key_value) AND (md5_target::md5_key_value IS NOT NULL)),\n"
				+ "					 no_change_delete_records IF ((md5_source::md5_non_key_value==md5_target::md5_non_key_value) OR (md5_source::md5_key_value IS NULL));\n\n\n");
		
		pigString.append("/*========surrogate key generation logic for insert_records========*/\n");
		pigString.append("/*========Pull the previous max surrogate key from alwebmetrics_Gold.sk_map table========*/\n");
		// sk_map holds the highest surrogate key issued per table; the Hive script below rewrites
		// it after each load.
		pigString.append("load_max_sk = LOAD  'alwebmetrics_Gold.sk_map' USING org.apache.hive.hcatalog.pig.HCatLoader();\n");
		pigString.append("filter_load_max_sk = FILTER load_max_sk BY table_name =='"+dimensionProperties.getTargetTableName()+"';\n");
		// RANK numbers insert rows from 1, and CROSS pairs each ranked row with each sk_map row
		// for this table. With one sk_map row holding max_sk 100, three inserts get keys 101, 102
		// and 103.
		pigString.append("insert_records_for_sk = RANK insert_records;\n");
		pigString.append("join_insert_records_for_sk_max = CROSS insert_records_for_sk,filter_load_max_sk;\n\n\n");
		
		pigString.append("/*========Generating new insert records. action_cd and bus_month fields added========*/\n");
		pigString.append("insert_records_final = FOREACH join_insert_records_for_sk_max GENERATE");
		// Fields carry the prefixes added by the JOIN and then the CROSS, hence the full
		// insert_records_for_sk::md5_source:: path.
		pigString.append("\n							"+"insert_records_for_sk::rank_insert_records + filter_load_max_sk::max_sk AS "+dimensionProperties.getSurrogateKey());
		
		// The field order is surrogate key, all columns in JSON order, action_cd, then bus_month.
		// The update and no-change branches repeat it so the UNIONs below line up by position.
		for(int i=0;i<Util.allColumns.size();i++)
		{
			pigString.append(",\n							insert_records_for_sk::md5_source::"+Util.allColumns.get(i)+" AS "+Util.allColumns.get(i));
		}
		
		pigString.append(",\n							'I' AS action_cd");
		// New rows take the run's bus_month parameter, while updated and unchanged rows keep the
		// target's value and so stay in their original partition.
		pigString.append(",\n							$bus_month AS bus_month");
		pigString.append(";\n\n\n");
		
		pigString.append("/*========Generating updated records. action_cd added. surrogate_key and bus_month picked from target========*/\n");
		pigString.append("update_records_final = FOREACH update_records GENERATE");
		// Updated rows reuse the target's surrogate key, so the dimension row keeps its identity
		// while all attribute values come from the source.
		pigString.append("\n							"+"md5_target::"+dimensionProperties.getSurrogateKey()+" AS "+dimensionProperties.getSurrogateKey());

		for(int i=0;i<Util.allColumns.size();i++)
		{
			pigString.append(",\n							md5_source::"+Util.allColumns.get(i)+" AS "+Util.allColumns.get(i));
		}
		
		pigString.append(",\n							'U' AS action_cd");
		pigString.append(",\n							md5_target::bus_month AS bus_month");
		pigString.append(";\n\n\n");		

		pigString.append("/*========union of insert and update records========*/\n");
		pigString.append("union_insert_update_records_final = UNION insert_records_final, update_records_final;\n\n\n"); 
		 
		pigString.append("/*========finding distinct partition values for insert and update records only========*/\n");
		pigString.append("/*========This will be joined with no_change_delete_records to get no_change_delete_records from concerne partition.========*/\n");
		// Only bus_month values touched by inserts or updates are collected, so unchanged rows in
		// other partitions are left out of the work table.
		pigString.append("sel_partitoned_col_vals = FOREACH union_insert_update_records_final GENERATE bus_month as bus_month;\n");
		pigString.append("dist_partition_vals = DISTINCT sel_partitoned_col_vals;\n");
		// This join limits no_change_delete_records to those partitions, so rewriting a partition
		// in Hive keeps its untouched rows.
		pigString.append("join_dist_partition = JOIN dist_partition_vals by bus_month, no_change_delete_records by bus_month;\n\n\n");
		
		pigString.append("/*========Generating no change and delete records. action_id added. And bus_month picked from target========*/\n");
		pigString.append("no_change_delete_records_final = FOREACH join_dist_partition GENERATE");
		// No-change and delete rows keep every value from the target, so rows missing from the
		// source are carried forward under 'NCD' rather than removed.
		pigString.append("\n							no_change_delete_records::md5_target::"+dimensionProperties.getSurrogateKey()+" AS "+dimensionProperties.getSurrogateKey());
		for(int i=0;i<Util.allColumns.size();i++)
		{
			pigString.append(",\n							no_change_delete_records::md5_target::"+Util.allColumns.get(i)+" AS "+Util.allColumns.get(i));
		}
		pigString.append(",\n							'NCD' AS action_cd");
		pigString.append(",\n							no_change_delete_records::md5_target::bus_month AS bus_month");
		pigString.append(";\n\n\n");
		
		pigString.append("/*========union of union_insert_update_records_final and no_change_delete_records_final========*/\n");
		pigString.append("final_records_to_store = UNION union_insert_update_records_final, no_change_delete_records_final;\n\n");
		
		pigString.append("/*========Store the records into work table========*/\n");
		// The stored relation includes action_cd, which the Hive load below does not select.
		pigString.append("STORE final_records_to_store INTO '$"+dimensionProperties.getWorkDbName()+"."+dimensionProperties.getWorkTableName()+"' USING org.apache.hive.hcatalog.pig.HCatStorer();\n");
		
		
		// Nonstrict mode is required because both INSERTs name a partition column without a static
		// value; Hive takes that value from the last SELECT column.
		hiveString.append("SET hive.exec.dynamic.partition.mode=nonstrict;\n");
		hiveString.append("/*######################################################################################################### \n");
		hiveString.append("HIVE SCRIPT				:target_"+dimensionProperties.getTargetTableName()+"_load.hql\n");
		hiveString.append("AUTHOR					:Hive script is auto generated with java utility.\n");
		hiveString.append("DESCRIPTION				:Hive script will run after pig script for scd.\n");
		hiveString.append("						 Hive script will load data from work table to target "+dimensionProperties.getTargetTableName()+" table.\n");
		hiveString.append("						 Hive sscript will also update alwebmetrics_Gold.sk_map for maximum surrogate key generated.\n");
		hiveString.append("						This pig script and hive script are part of one wrapper script named: wrapper_cdc_load_"+dimensionProperties.getTargetTableName()+".sh\n");
		hiveString.append("#########################################################################################################*/\n\n\n");
		
		hiveString.append("use $"+dimensionProperties.getTargetDbName()+";\n\n");
		
		hiveString.append("/*=========Loading work table to target dimension table========*/\n");
		// Hive inserts by position, so the SELECT lists the surrogate key, the columns in JSON
		// order, then bus_month. With dynamic partitions, only the bus_month values present in the
		// work table are overwritten.
		hiveString.append("INSERT OVERWRITE TABLE $"+dimensionProperties.getTargetDbName()+"."+dimensionProperties.getTargetTableName()+" PARTITION (bus_month)\nSELECT "+dimensionProperties.getSurrogateKey());
		
		for(int i=0;i<Util.allColumns.size();i++)
		{
			hiveString.append(",\n		"+Util.allColumns.get(i));
		}
		hiveString.append(",\n		bus_month \n FROM $"+dimensionProperties.getWorkDbName()+"."+dimensionProperties.getWorkTableName()+";");
		
		hiveString.append("\n\n");
		hiveString.append("/*========Updating maximum surrogate key in the alwebmetrics_Gold.sk_map table========*/\n");
		// Rewrites only this table's sk_map partition, using the quoted table name in the last
		// column as the partition value. MAX over the freshly loaded target becomes the next run's
		// max_sk.
		hiveString.append("INSERT OVERWRITE TABLE alwebmetrics_Gold.sk_map PARTITION(table_name)\n");
		hiveString.append("		SELECT MAX("+dimensionProperties.getSurrogateKey()+") AS "+dimensionProperties.getSurrogateKey()+", '"+dimensionProperties.getTargetTableName()+"' FROM $"+dimensionProperties.getTargetDbName()+"."+dimensionProperties.getTargetTableName()+";\n");
		// Files are written only once both scripts are complete.
		writeUsingBufferedWriter(dimensionProperties.getTargetTableName());
		
	}
	
	
	/**
	 * Writes pigString, then hiveString. A failure on the first file is printed and the second is
	 * still attempted; a failure on the second is printed and the method returns.
	 */
	public void writeUsingBufferedWriter(String fileName) throws IOException
	{
		// The paths are relative, so the files land in the working directory; target table cust
		// gives cdc_cust.pig and target_cust_load.hql.
		f = new File("cdc_"+fileName+".pig");
				
		try {
			writer = new FileWriter(f);
			br = new BufferedWriter(writer);
			br.write(pigString.toString());
			System.out.println("cdc_"+fileName+".pig generated succesfully");
		} catch (IOException e) {
			System.out.println("\n Write Operation to cdc_"+fileName+".pig Failed.");
			e.printStackTrace();
		}
		finally
		{
			// Closing the BufferedWriter flushes its buffer; until then, text written to it may
			// not reach the file.
			if (br != null)
				br.close();
			if (writer != null)
				writer.close();
		}		
		
		f = new File("target_"+fileName+"_load.hql");
		
		try {
			writer = new FileWriter(f);
			br = new BufferedWriter(writer);
			br.write(hiveString.toString());
			System.out.println("target_"+fileName+"_load.hql generated succesfully");
		} catch (IOException e) {
			System.out.println("\n Write Operation to target_"+fileName+"_load.hql Failed.");
			e.printStackTrace();
			return;
		}
		finally
		{
			if (br != null)
				br.close();
			if (writer != null)
				writer.close();
		}
		
	}
}
