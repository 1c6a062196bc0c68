package com.norbevia.drill.utility;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

// NorbeviaJSONArray - IBM JSONArray that also accepts top-level JSON arrays as text

public class NorbeviaJSONArray extends JSONArray {
	// The name of the array property when dealing with empty arrays
	protected static String mEmptyPropertyName = "array";

	/**
	 * Constructor
	 */
	public NorbeviaJSONArray() {}
	
	/**
	 * Constructor. Wraps a JSON array in an object to provide a valid JSON parse.
	 * 
	 * @param JSONString The JSON input
	 */
	public NorbeviaJSONArray(String JSONString) {
		add(JSONString);
	}

	/**
	 * Wraps a JSON array in an object under an empty key to provide a valid
	 * JSON parse.
	 * 
	 * @param JSONString The JSON input
	 */
	public void add(String JSONString) {
		// A top-level "[...]" becomes { "": [...] } because only objects are parsed. Input
		// starting with "{" passes through unchanged.
		JSONString = JSONString.replaceFirst("^\\s*\\[", "{ \"\": [");
		JSONString = JSONString.replaceFirst("\\]\\s*$", "]}");
		try {
			super.add(JSONObject.parse(JSONString));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
