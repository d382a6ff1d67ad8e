package com.pelvatia.edh.dq.dqgenerator;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.exceptions.ProcessingException;
import com.github.fge.jsonschema.main.JsonSchemaFactory;
import com.github.fge.jsonschema.report.ProcessingReport;

import java.io.IOException;

/**
 * Validates an input JSON document against a JSON Schema.
 */
public class JsonValidation {

	/**
	 * Validates the data against the schema and prints the report when it fails.
	 * 
	 * @param jsonData the JSON document
	 * @param jsonSchema the JSON Schema
	 * @return true when the data is valid
	 * @throws ProcessingException when the schema can not be processed
	 * @throws IOException when either text is no JSON
	 */
	public boolean validate(String jsonData, String jsonSchema) throws ProcessingException, IOException {
		JsonNode schema = JsonLoader.fromString(jsonSchema);
		JsonNode data = JsonLoader.fromString(jsonData);
		ProcessingReport report = JsonSchemaFactory.byDefault().getJsonSchema(schema).validate(data);
		if (!report.isSuccess()) {
			System.out.println(report);
		}
		return report.isSuccess();
	}

}
