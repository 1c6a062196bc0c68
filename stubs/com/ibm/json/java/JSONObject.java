/*
 * Stand-in for IBM JSON4J's JSONObject: the served API jar cannot load its classes, and no registry
 * serves the implementation. The parsing is handed on to Jackson.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON object as a map from its keys to its values.
 */
public class JSONObject extends HashMap<String, Object> {

	private static final ObjectMapper mapper = new ObjectMapper()
			.enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

	/**
	 * Parses one JSON object. Objects become JSONObject, arrays JSONArray, strings String, and
	 * numbers, booleans and null plain Java values.
	 * 
	 * @param str
	 *            the JSON text
	 * @return the parsed object
	 * @throws IOException
	 *             when the text is not one JSON object
	 */
	public static JSONObject parse(String str) throws IOException {
		JsonNode node = mapper.readTree(str);
		if (node == null || !node.isObject()) {
			throw new IOException("Not a JSON object: " + str);
		}
		return (JSONObject) toValue(node);
	}

	private static Object toValue(JsonNode node) {
		if (node.isObject()) {
			JSONObject object = new JSONObject();
			for (Map.Entry<String, JsonNode> field : node.properties()) {
				object.put(field.getKey(), toValue(field.getValue()));
			}
			return object;
		}
		if (node.isArray()) {
			JSONArray array = new JSONArray();
			for (JsonNode item : node) {
				array.add(toValue(item));
			}
			return array;
		}
		if (node.isTextual()) {
			return node.textValue();
		}
		if (node.isNumber()) {
			return node.numberValue();
		}
		if (node.isBoolean()) {
			return node.booleanValue();
		}
		return null;
	}
}
