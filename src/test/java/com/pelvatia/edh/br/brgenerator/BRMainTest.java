/*
 * Runs the business rule generator and checks the Pig script text it writes into the working
 * directory. Passthrough columns appear by bare name and derived ones as rule AS name:DATATYPE,
 * while other combinations leave an empty entry.
 */
package com.pelvatia.edh.br.brgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvatia.edh.br.json.model.Columns;
import com.pelvatia.edh.br.json.model.InputTable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BRMainTest {

	@Test
	public void mainWritesTheBusinessRuleScript() throws Exception {
		// main gets no arguments and writes br_sku.pig; the finally block deletes it even when an
		// assertion fails.
		Path script = Paths.get("br_sku.pig");
		try {
			BRMain.main(new String[0]);
			String pig = new String(Files.readAllBytes(script));
			assertTrue(pig.contains("table_t_sku=\n\tLOAD '$INPUT_DB.t_sku'\n\tUSING org.apache.hive.hcatalog.pig.HCatLoader();"));
			// For example, rule (units_per_case * cases) with datatype INT becomes (units_per_case
			// * cases) AS pack_qty:INT.
			assertTrue(pig.contains("FOREACH table_t_sku\n\tGENERATE \n\t\t\t\t\t sku_id ,\n\t\t\t\t\tsku_desc ,\n"
					+ "\t\t\t\t\t(units_per_case * cases) AS pack_qty:INT ,\n"
					+ "\t\t\t\t\tCONCAT(UPPER(brand), '-', sku_desc) AS sku_label:CHARARRAY ,\n"
					+ "\t\t\t\t\t((BIGDECIMAL)unit_price * (BIGDECIMAL)pack_size) AS retail_value:BIGDECIMAL;"));
			assertTrue(pig.contains("STORE table_br_sku\n\t\tINTO '$OUTPUT_DB.br_sku'"));
		} finally {
			Files.deleteIfExists(script);
		}
	}

	@Test
	public void otherDatatypesAndColumnTypesPrintNoExpression() throws Exception {
		InputTable br = new InputTable();
		br.setInputTableName("t_in");
		br.setInputDatabaseName("IN_DB");
		br.setOutputTableName("br_rule_test");
		br.setOutputDatabaseName("OUT_DB");
		List<Columns> columns = new ArrayList<Columns>();
		columns.add(column("id", "INT", "", "passthrough"));
		columns.add(column("total", "LONG", "(a + b)", "derived"));
		columns.add(column("note", "CHARARRAY", "TRIM(x)", "lookup"));
		// PigWriter names the file after the output table.
		Path script = Paths.get("br_rule_test.pig");
		try {
			new PigWriter().write(br, columns);
			String pig = new String(Files.readAllBytes(script));
			// id is passthrough and is printed; total is derived but LONG, and note is a lookup
			// column, so both leave empty entries, ending in a bare semicolon.
			assertTrue(pig.contains("GENERATE \n\t\t\t\t\t id ,\n\t\t\t\t\t ,\n\t\t\t\t\t;"));
			assertEquals(-1, pig.indexOf("(a + b)"));
			assertEquals(-1, pig.indexOf("TRIM(x)"));
		} finally {
			Files.deleteIfExists(script);
		}
	}

	private static Columns column(String name, String datatype, String rule, String columnType) {
		Columns column = new Columns();
		column.setName(name);
		column.setDatatype(datatype);
		column.setRule(rule);
		column.setColumnType(columnType);
		return column;
	}
}
