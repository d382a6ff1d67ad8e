package com.pelvatia.edh.scd.scdgenerator;

import java.io.IOException;

/**
 * <h1>Program to generate a pig script for Slowly Changing Dimensions</h1>
 * 
 * This program generates a pig script which will be used for populating Slowly Changing Dimension tables,
 * along with a hive script that loads the work table into the target table.
 * It takes a json file and a json schema file as input. json data will be validated against json schema.
 * After reading json, columns which are part of md5 keys and non keys will be derived.
 * Then the different sections of the scripts will be generated and finally the scripts
 * will be written into files.
 */

public class SCDPigGenerator {

	/**
	 * Expects two arguments: the dimension JSON path, then the JSON schema path.
	 */
	public static void main(String[] args) {
		
		JSONParser parser = new JSONParser();
		try {
			// A validation failure exits inside parseJSON; only other read or parse errors reach
			// this catch.
			parser.parseJSON(args);
		} catch (Exception e) {
			System.out.println("Parsing JSON failed.");
			e.printStackTrace();
			return;
		}
		// The order matters here: the column lists must exist before the MD5 expressions are
		// built, and PigWriter reads both from Util's static fields.
		parser.util.populateColumnsLists(parser.dimensionProperties);
		parser.util.getKeyPartForMD5();
		parser.util.getNonKeyPartForMD5();
		PigWriter writer = new PigWriter();
		try {
			writer.writePigString(parser.dimensionProperties);
		} catch (IOException e) {
			System.out.println("Write operation to one of the file Failed.");
			e.printStackTrace();
		}

	}

}
