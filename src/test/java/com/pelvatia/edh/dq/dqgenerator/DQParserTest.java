/*
 * Runs DQParser.main on an input JSON path and a schema path and inspects the Pig script it writes
 * into the working directory, plus one direct JsonValidation call. The sample input exercises
 * null, datatype, value and range checks, a duplicate check and date conversion. The inline inputs
 * show how String columns and each duplicate action are handled.
 */
package com.pelvatia.edh.dq.dqgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class DQParserTest {

	private static final String SCHEMA = "src/main/resources/dq_schema.json";

	@Test
	public void mainWritesTheDataQualityScript() throws Exception {
		Path script = Paths.get("dq_sku.pig");
		try {
			DQParser.main(new String[] { "src/main/resources/dq_input.json", SCHEMA });
			String pig = read(script);
			assertTrue(pig.contains("GENERATE sku_id AS sku_id:CHARARRAY, 'UNKNOWN' AS sku_desc:CHARARRAY,"));
			assertTrue(pig.contains("table_t_sku_nullcheck_bad IF sku_id IS NULL OR sku_id == '',"));
			// Datatype tests skip null and empty values and are ORed across columns: IsInt for
			// sku_id and IsDouble for unit_price.
			assertTrue(pig.contains("NOT(IsInt(sku_id))) OR\n\t\t\t\t\t\t\t\t\t\t(unit_price IS NOT NULL AND unit_price != '' AND NOT(IsDouble(unit_price))) OR"));
			assertTrue(pig.contains("NOT(IsDateTimeValid(created_ts)))"));
			assertTrue(pig.contains("IF (status !='A' AND status !='I' AND status !='D'),"));
			// The range 0 to 10000 is tested on the BIGDECIMAL cast, and both bounds themselves
			// pass.
			assertTrue(pig.contains("IF ((BIGDECIMAL)unit_price < 0 OR (BIGDECIMAL)unit_price > 10000),"));
			assertTrue(pig.contains("GROUP table_t_sku BY (sku_id)"));
			assertTrue(pig.contains("UNION table_t_sku_nullcheck, table_t_sku_datatypemismatch, table_t_sku_valueconstraint, "
					+ "table_t_sku_rangeconstraint, duplicate_keyColumns_reject_1;"));
			assertTrue(pig.contains("ToDate(created_ts,'yyyy-MM-dd HH:mm:ss') AS created_ts:DATETIME"));
			assertTrue(pig.contains("STORE table_t_sku\n\t\tINTO '$TARGET_DB.dq_sku'"));
		} finally {
			Files.deleteIfExists(script);
		}
	}

	@Test
	public void schemaRejectsAnInputWithoutTableName() throws Exception {
		// Renaming only the tableName key is enough to make validation fail.
		String input = read(Paths.get("src/main/resources/dq_input.json")).replace("\"tableName\"", "\"table\"");
		assertFalse(new JsonValidation().validate(input, read(Paths.get(SCHEMA))));
	}

	@Test
	public void stringColumnsGetNoDatatypeRejectAndDuplicateActionPicksTheCheck() throws Exception {
		String pig = generate("dq_rules.pig", "{\"tableName\": \"t_rules\", \"sourceDB\": \"S\", \"targetDB\": \"T\", \"columns\": ["
				+ "{\"name\": \"id\", \"type\": \"INT\", \"validations\": [{\"check\": \"DataType\", \"action\": \"Reject\"}]},"
				+ "{\"name\": \"note\", \"type\": \"String\", \"validations\": [{\"check\": \"DataType\", \"action\": \"Reject\"}]}],"
				+ " \"tableValidation\": [{\"check\": \"Duplicate\", \"action\": \"KeepUnique\", \"keyColumns\": \"id\"},"
				+ " {\"check\": \"Duplicate\", \"action\": \"Ignore\", \"keyColumns\": \"note\"}]}");
		// Only id gets an IsInt test; the String column note gets none despite its DataType
		// Reject.
		assertTrue(pig.contains("INTO\n\ttable_t_rules_datatypemismatch_bad IF (id IS NOT NULL AND id != '' AND NOT(IsInt(id))),"));
		assertEquals(-1, pig.indexOf("_nullcheck"));
		assertTrue(pig.contains("'DataType mismatch found in id'"));
		// KeepUnique groups by its keys without a numbered reject relation, and the Ignore check
		// on note writes nothing.
		assertTrue(pig.contains("user_grp = GROUP table_t_rules BY (id);"));
		assertEquals(-1, pig.indexOf("duplicate_keyColumns_reject"));
		assertEquals(-1, pig.indexOf("BY (note)"));
	}

	@Test
	public void tableWithoutRejectChecksKeepsEveryDuplicateReject() throws Exception {
		String pig = generate("dq_dups.pig", "{\"tableName\": \"t_dups\", \"sourceDB\": \"S\", \"targetDB\": \"T\", \"columns\": ["
				+ "{\"name\": \"id\", \"type\": \"INT\", \"validations\": []}, {\"name\": \"code\", \"type\": \"STRING\", \"validations\": []}],"
				+ " \"tableValidation\": [{\"check\": \"Duplicate\", \"action\": \"Reject\", \"keyColumns\": \"id\"},"
				+ " {\"check\": \"Duplicate\", \"action\": \"Reject\", \"keyColumns\": \"code\"}]}");
		// With no rejecting column checks, the filtered relation is used directly and no SPLIT is
		// written.
		assertTrue(pig.contains("table_t_dups = filter_table_t_dups;"));
		assertEquals(-1, pig.indexOf("SPLIT"));
		assertEquals(-1, pig.indexOf("_datatypemismatch"));
		// Each Reject duplicate check gets its own numbered relation, 1 for id and 2 for code, and
		// the two are unioned.
		assertTrue(pig.contains("duplicate_keyColumns_reject_2 = FOREACH (FILTER count_t_dups_duplicate BY count > 1)"));
		assertTrue(pig.contains("table_t_dups_bad_join = UNION duplicate_keyColumns_reject_1, duplicate_keyColumns_reject_2;"));
	}

	/**
	 * Runs DQParser on the given input and returns the script it wrote; both files are deleted.
	 */
	private static String generate(String scriptName, String json) throws Exception {
		Path input = Files.createTempFile("dq_input", ".json");
		// Must be the name DQParser derives from tableName, as t_rules gives dq_rules.pig.
		Path script = Paths.get(scriptName);
		Files.write(input, json.getBytes(StandardCharsets.UTF_8));
		try {
			DQParser.main(new String[] { input.toString(), SCHEMA });
			return read(script);
		} finally {
			Files.deleteIfExists(input);
			Files.deleteIfExists(script);
		}
	}

	private static String read(Path path) throws Exception {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}
}
