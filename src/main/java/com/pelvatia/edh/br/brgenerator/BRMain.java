package com.pelvatia.edh.br.brgenerator;

import com.pelvatia.edh.br.json.model.Columns;
import com.pelvatia.edh.br.json.model.InputTable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is a Generator which generates Business Rule scripts (Pig Scripts) with
 * the source data
 * 
 */
public class BRMain {

	/**
	 * Filled by processJson and read by main. Each call replaces it, so processJson must run
	 * before the writer gets it.
	 */
	private static List<Columns> columnsList;

	public static void main(String[] args) throws IOException {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String jsonData = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir")
				+ "/src/main/resources/BRGenerationNew.json")));
		InputTable br = gson.fromJson(jsonData, InputTable.class);

		processJson(br);
		
		PigWriter pigWriter = new PigWriter();
		pigWriter.write(br, columnsList);


	}

	/**
	 * This Method is used to group the data from Json
	 * 
	 * @param br InputTable
	 * @throws IOException
	 */
	public static void processJson(InputTable br) throws IOException {

		columnsList = new ArrayList<Columns>();
		List<Columns> columnsListInput = br.getColumns();
		// Drops null entries from the parsed list in place, so the null check below never fails.
		columnsListInput.removeAll(Collections.singleton(null));
		
		for (Columns col : columnsListInput) {
			// Each copy keeps only name, datatype, rule and column type.
			Columns column = new Columns();

			if(col !=null){
			column.setName(col.getName());
			column.setDatatype(col.getDatatype());
			column.setRule(col.getRule());
			column.setColumnType(col.getColumnType());
			columnsList.add(column);
			}

		}
	}

}
