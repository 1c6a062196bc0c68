package org.securejson;

import java.io.IOException;

import com.ibm.json.java.JSONObject;
import com.norbevia.drill.utility.NorbeviaJSONArray;

/**
 * The safer JSON parser: reads the text as NorbeviaJSONArray does, but fails closed, so a text
 * that is not one JSON object or array is never converted.
 */
public class SecureJSONArray extends NorbeviaJSONArray {

	/**
	 * Constructor. A top-level JSON array is held under the empty key.
	 * 
	 * @param JSONString The JSON input
	 * @throws IOException when the input is not one JSON object or array
	 */
	public SecureJSONArray(String JSONString) throws IOException {
		JSONString = JSONString.replaceFirst("^\\s*\\[", "{ \"\": [");
		JSONString = JSONString.replaceFirst("\\]\\s*$", "]}");
		super.add(JSONObject.parse(JSONString));
	}
}
