/*
 * Reads the dimension JSON from args[0] and its JSON schema from args[1] as UTF-8, validates the
 * data against the schema, and deserializes it into dimensionProperties for the caller to read.
 */
package com.pelvatia.edh.scd.scdgenerator;

import com.pelvatia.edh.dq.dqgenerator.JsonValidation;
import com.pelvatia.edh.scd.json.model.Dimension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class JSONParser {
	
	Gson gson;
	String jsonData;
	String jsonSchema;
	Dimension dimensionProperties;
	Util util = new Util();
	
	public void parseJSON (String[] args) throws Exception
	{
		gson = new GsonBuilder().setPrettyPrinting().create();
		jsonData = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		jsonSchema =  new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);		
				
		// A failed validation ends the whole process with status 1, before any deserialization
		// happens.
		if (!new JsonValidation().validate(jsonData, jsonSchema))
			System.exit(1);
		
		dimensionProperties = gson.fromJson(jsonData, Dimension.class);
	}	
}
