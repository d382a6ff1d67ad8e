/*
 * Reads a data-quality JSON document and a JSON schema from the two paths given on the command
 * line, and stops with exit status 1 when validation fails. It then parses the document, sorts
 * each column and table validation into one list per kind of check, and hands all the lists to
 * PigWriter. The lists are static fields that processJson fills and main reads, so processJson has
 * to run before the write call.
 */
package com.pelvatia.edh.dq.dqgenerator;

import com.pelvatia.edh.dq.json.model.Column;
import com.pelvatia.edh.dq.json.model.InputTable;
import com.pelvatia.edh.dq.json.model.TableValidation;
import com.pelvatia.edh.dq.json.model.Validation;
import com.github.fge.jsonschema.exceptions.ProcessingException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates the Pig scripts for Data Quality process
 * 
 */
public class DQParser {
	/**
	 * Copies of each input column's name, type and format, kept in input order.
	 */
	private static List<Column> columnList;
	/**
	 * Each list below holds flattened entries for one check and action pair, each carrying its
	 * column's name, type and format.
	 */
	private static List<FlatColumn> nullRejectColumns;
	private static List<FlatColumn> nullReplaceColumns;
	private static List<FlatColumn> datatypeRejectColumns;
	private static List<FlatColumn> duplicateRejectColumns;
	private static List<FlatColumn> duplicateKeepUniqueColumns;
	private static List<FlatColumn> valueConstraintsColumns;
	private static List<FlatColumn> rangeConstraintsColumns;

	/**
	 * args[0] is the data file and args[1] the schema; with fewer arguments the array access
	 * throws before anything is read.
	 */
	public static void main(String[] args) throws Exception {

		try {
			// Create Gson object to parse json
			Gson gson = new GsonBuilder().setPrettyPrinting().create();

			// Read mainJson file and validation schema
			String jsonData = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
			String jsonSchema = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);

			if (!new JsonValidation().validate(jsonData, jsonSchema)) {
				System.exit(1);
			}

			InputTable dq = gson.fromJson(jsonData, InputTable.class);
			// Must come before the write call, since the static lists stay null until processJson
			// assigns them.
			new DQParser().processJson(dq);

			PigWriter pigWriter = new PigWriter();
			pigWriter.write(dq, columnList, nullRejectColumns, nullReplaceColumns, datatypeRejectColumns,
					duplicateRejectColumns, duplicateKeepUniqueColumns, valueConstraintsColumns, rangeConstraintsColumns);

		} catch (ProcessingException e) {
			// Both catches rethrow the exception unchanged, so the caller sees the same result as
			// having no catch.
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	public void processJson(InputTable dq) throws IOException {

		// Every list is recreated on each call, so results from an earlier call are dropped.
		columnList = new ArrayList<Column>();
		nullRejectColumns = new ArrayList<FlatColumn>();
		nullReplaceColumns = new ArrayList<FlatColumn>();
		datatypeRejectColumns = new ArrayList<FlatColumn>();
		duplicateRejectColumns = new ArrayList<FlatColumn>();
		duplicateKeepUniqueColumns = new ArrayList<FlatColumn>();
		valueConstraintsColumns = new ArrayList<FlatColumn>();
		rangeConstraintsColumns = new ArrayList<FlatColumn>();

		List<Column> columns = dq.getColumns();
		List<TableValidation> tableValidations = dq.getTableValidation();

		for (int i = 0; i < columns.size(); i++) {
			Column column = new Column();
			column.setName(columns.get(i).getName());
			column.setType(columns.get(i).getType());
			column.setFormat(columns.get(i).getFormat());
			columnList.add(column);

			List<Validation> validations = dq.getColumns().get(i).getValidations();
			for (int j = 0; j < validations.size(); j++) {
				// Check and action names are compared ignoring case, so "null" with "REJECT" lands
				// here. A Null check whose action is neither Reject nor Replace lands in no list.
				if ((validations.get(j).getCheck().equalsIgnoreCase("Null"))
						&& validations.get(j).getAction().equalsIgnoreCase("Reject")) {
					FlatColumn col = new FlatColumn();
					col.setAction(validations.get(j).getAction());
					col.setCheck(validations.get(j).getCheck());
					col.setColumnName(columns.get(i).getName());
					col.setDefault(validations.get(j).getDefault());
					col.setType(columns.get(i).getType());
					// The format is set only when the column has one; otherwise the entry keeps
					// FlatColumn's default.
					if (null != columns.get(i).getFormat())
						col.setFormat(columns.get(i).getFormat());
					nullRejectColumns.add(col);
				}

				if ((validations.get(j).getCheck().equalsIgnoreCase("Null"))
						&& validations.get(j).getAction().equalsIgnoreCase("Replace")) {
					FlatColumn col = new FlatColumn();
					col.setAction(validations.get(j).getAction());
					col.setCheck(validations.get(j).getCheck());
					col.setColumnName(columns.get(i).getName());
					col.setDefault(validations.get(j).getDefault());
					col.setType(columns.get(i).getType());
					if (null != columns.get(i).getFormat())
						col.setFormat(columns.get(i).getFormat());
					nullReplaceColumns.add(col);
				}

				// DataType checks on STRING columns are skipped, since any value fits that type; a
				// column of type "string" with DataType and Reject adds nothing.
				if (((validations.get(j).getCheck().equalsIgnoreCase("DataType"))
						&& validations.get(j).getAction().equalsIgnoreCase("Reject"))
						&& !column.getType().equalsIgnoreCase("STRING")) {
					FlatColumn col = new FlatColumn();
					col.setAction(validations.get(j).getAction());
					col.setCheck(validations.get(j).getCheck());
					col.setColumnName(columns.get(i).getName());
					col.setDefault(validations.get(j).getDefault());
					col.setType(columns.get(i).getType());
					if (null != columns.get(i).getFormat())
						col.setFormat(columns.get(i).getFormat());
					datatypeRejectColumns.add(col);
				}

				// Value and range constraints copy the allowed values but not the action or
				// default, and are added whatever the action is.
				if (validations.get(j).getCheck().equalsIgnoreCase("ValuesConstraint")) {
					FlatColumn col = new FlatColumn();
					col.setValues(validations.get(j).getValues());
					col.setCheck(validations.get(j).getCheck());
					col.setColumnName(columns.get(i).getName());
					col.setType(columns.get(i).getType());
					if (null != columns.get(i).getFormat())
						col.setFormat(columns.get(i).getFormat());
					valueConstraintsColumns.add(col);
				}

				if (validations.get(j).getCheck().equalsIgnoreCase("RangeConstraint")) {
					FlatColumn col = new FlatColumn();
					col.setValues(validations.get(j).getValues());
					col.setCheck(validations.get(j).getCheck());
					col.setColumnName(columns.get(i).getName());
					col.setType(columns.get(i).getType());
					if (null != columns.get(i).getFormat())
						col.setFormat(columns.get(i).getFormat());
					rangeConstraintsColumns.add(col);
				}
			}
		}

		// Only Duplicate checks are used at table level; other checks are ignored.
		for (int j = 0; j < tableValidations.size(); j++) {
			if (tableValidations.get(j).getCheck().equalsIgnoreCase("Duplicate")) {
				FlatColumn col = new FlatColumn();

				col.setCheck(tableValidations.get(j).getCheck());
				col.setKeyColumns(tableValidations.get(j).getKeyColumns());

				// The action chooses the bucket: KeepUnique or Reject. A Duplicate check with any
				// other action builds an entry that is never stored.
				if (tableValidations.get(j).getAction().equalsIgnoreCase("KeepUnique")) {
					col.setAction(tableValidations.get(j).getAction());
					duplicateKeepUniqueColumns.add(col);
				} else if (tableValidations.get(j).getAction().equalsIgnoreCase("Reject")) {
					col.setAction(tableValidations.get(j).getAction());
					duplicateRejectColumns.add(col);
				}
			}
		}
	}
}
