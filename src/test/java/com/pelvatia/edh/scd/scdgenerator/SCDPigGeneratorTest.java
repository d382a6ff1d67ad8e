/*
 * Checks the slowly changing dimension generator: the Pig change-detection and Hive load scripts
 * that main writes into the working directory, its message for a missing input file, and how Util
 * orders columns into the MD5 expressions.
 */
package com.pelvatia.edh.scd.scdgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pelvatia.edh.scd.json.model.Dimension;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SCDPigGeneratorTest {

	@Before
	public void resetMD5Parts() {
		// These parts are static and outlive a single test, so each test starts with them empty.
		Util.keyPartForMD5 = "";
		Util.nonKeyPartForMD5 = "";
	}

	@Test
	public void mainWritesThePigAndHiveScripts() throws Exception {
		Path pigFile = Paths.get("cdc_dim_customer.pig");
		Path hiveFile = Paths.get("target_dim_customer_load.hql");
		try {
			SCDPigGenerator.main(new String[] { "src/main/resources/scd_dimension.json", "src/main/resources/scd_schema.json" });
			String pig = new String(Files.readAllBytes(pigFile));
			String hive = new String(Files.readAllBytes(hiveFile));
			assertTrue(pig.contains("load_source = LOAD '$SOURCE_DB.stg_customer' USING"));
			// Key and non-key columns are hashed separately; non-date columns are cast to
			// chararray and date columns go through ToString.
			assertTrue(pig.contains("MD5((chararray)customer_id,ToString(valid_from)) as (md5_key_value:chararray),\n"
					+ "\t\t\t\t\tMD5((chararray)customer_name,(chararray)city,ToString(birth_date)) as (md5_non_key_value:chararray);"));
			// A FULL join also keeps rows present only in the source or only in the target.
			assertTrue(pig.contains("JOIN md5_source BY (customer_id,valid_from) FULL, md5_target BY (customer_id,valid_from);"));
			assertTrue(pig.contains("AS customer_sk,\n\t\t\t\t\t\t\tinsert_records_for_sk::md5_source::valid_from AS valid_from,\n"
					+ "\t\t\t\t\t\t\tinsert_records_for_sk::md5_source::customer_name AS customer_name,"));
			assertTrue(pig.contains("md5_source::city AS city,\n\t\t\t\t\t\t\t'U' AS action_cd"));
			assertTrue(pig.contains("no_change_delete_records::md5_target::city AS city,\n\t\t\t\t\t\t\t'NCD' AS action_cd"));
			assertTrue(pig.contains("STORE final_records_to_store INTO '$WORK_DB.work_dim_customer' USING"));
			// Nonstrict mode allows the insert into PARTITION (bus_month) with no fixed partition
			// value.
			assertTrue(hive.startsWith("SET hive.exec.dynamic.partition.mode=nonstrict;\n"));
			assertTrue(hive.contains("INSERT OVERWRITE TABLE $TARGET_DB.dim_customer PARTITION (bus_month)\nSELECT customer_sk,\n"
					+ "\t\tvalid_from,\n\t\tcustomer_name,\n\t\tcustomer_id,\n\t\tbirth_date,\n\t\tcity,\n\t\tbus_month \n FROM $WORK_DB.work_dim_customer;"));
			assertTrue(hive.contains("sk_map PARTITION(table_name)\n\t\tSELECT MAX(customer_sk) AS customer_sk, 'dim_customer' FROM $TARGET_DB.dim_customer;"));
		} finally {
			Files.deleteIfExists(pigFile);
			Files.deleteIfExists(hiveFile);
		}
	}

	@Test
	public void missingInputFileReportsParsingFailure() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stdout is captured to read main's message and restored in finally; main prints the
		// failure rather than throwing.
		System.setOut(new PrintStream(printed));
		try {
			SCDPigGenerator.main(new String[] { "no_such_dimension.json", "src/main/resources/scd_schema.json" });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Parsing JSON failed."));
	}

	@Test
	public void utilGroupsKeyAndNonKeyColumnsWithNonDateFirst() {
		// load_dt is a key date column, upd_dt a non-key date column, id both key and non-key,
		// name non-key only, and audit neither.
		Dimension dimension = new Gson().fromJson("{\"columns\": ["
				+ "{\"name\": \"load_dt\", \"isKeyColumn\": true, \"isDateColumn\": true},"
				+ "{\"name\": \"upd_dt\", \"isNonKeyColumn\": true, \"isDateColumn\": true},"
				+ "{\"name\": \"id\", \"isKeyColumn\": true, \"isNonKeyColumn\": true},"
				+ "{\"name\": \"name\", \"isNonKeyColumn\": true},"
				+ "{\"name\": \"audit\"}]}", Dimension.class);
		Util util = new Util();
		// populateColumnsLists must run first; the two getters then fill the static parts checked
		// below.
		util.populateColumnsLists(dimension);
		util.getKeyPartForMD5();
		util.getNonKeyPartForMD5();
		// Within each part, non-date columns precede date columns, so id comes before load_dt.
		// audit is in neither part, but allColumns keeps all five columns in input order.
		assertEquals("(chararray)id,ToString(load_dt)", Util.keyPartForMD5);
		assertEquals("(chararray)id,(chararray)name,ToString(upd_dt)", Util.nonKeyPartForMD5);
		assertEquals(Arrays.asList("load_dt", "upd_dt", "id", "name", "audit"), Util.allColumns);
	}
}
