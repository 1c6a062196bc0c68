package com.norbevia.drill.utility;

/**
 * This class is for handling JSON converter methods like convertURL(),
 * convertForm(), and convertDrillContext().
 * 
 */
public class JSONObjectConverter {

	/**
	 * Converts JSON to a Norbevia URL parameters string.
	 * 
	 * @param jsonObjectString
	 *            The JSON object to convert.
	 * @return The JSON converted into Norbevia URL parameter formatting.
	 */
	static public String convertURL(String jsonObjectString) {
		String result = null;
		JSONToXMLConverter oJSONToXML;
		
		try {
			// The root element name is the only difference between the four conversions.
			oJSONToXML = new JSONToXMLConverter(jsonObjectString, "URLArray");
			// This yields the XML or the rejection document from validateXML. result stays null
			// only if the converter itself throws.
			result = oJSONToXML.validateXML();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Converts JSON to Norbevia form parameter tags.
	 * 
	 * @param jsonObjectString The JSON object to convert.
	 * @return The JSON converted into Norbevia form parameter tags.
	 */
	static public String convertForm(String jsonObjectString) {
		String result = null;
		JSONToXMLConverter oJSONToXML;
		
		try {
			oJSONToXML = new JSONToXMLConverter(jsonObjectString, "FormArray");
			result = oJSONToXML.validateXML();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		System.out.println(result);
		return result;
	}

	/**
	 * Converts JSON to a Norbevia direct action XML.
	 * 
	 * @param jsonObjectString
	 *            The JSON object to convert.
	 * @return The JSON converted to direct action XML.
	 */
	static public String convertDirectAction(String jsonObjectString) {
		String result = null;
		JSONToXMLConverter oJSONToXML;
		
		try {
			oJSONToXML = new JSONToXMLConverter(jsonObjectString,
					"DirectActionArray");
			result = oJSONToXML.validateXML();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		System.out.println(result);
		return result;
	}


	/**
	 * Converts JSON to a Norbevia drill through context XML.
	 * 
	 * @param jsonObjectString
	 *            The JSON object to convert.
	 * @return The JSON converted to drill through context XML.
	 */

	static public String convertDrillContext(String jsonObjectString) {
		String result = null;
		JSONToXMLConverter oJSONToXML;

		try {
			oJSONToXML = new JSONToXMLConverter(jsonObjectString, "array");
			result = oJSONToXML.validateXML();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	class JsonURL {
		private String name;
		private String description;
		private String url;
		private String icon;

		public JsonURL(String aName, String aDescription, String aUrl,
				String aIcon) {
			name = aName;
			description = aDescription;
			url = aUrl;
			icon = aIcon;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String toJSONString() {
			return "test";
		}

		public String toString() {
			return "test";
		}
	}

	/**
	 * Runs sample conversions.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Quotes are escaped twice, once for the Java literal and once so they survive inside the
		// JSON string value.
		String sf3 = "[[\\\"Product\\\"=\\\"Tents\\\"],[\\\"Country\\\"=\\\"Canada\\\"]]";

		// This sample is a top-level array, which NorbeviaJSONArray wraps under an empty key before
		// parsing.
		String s3 = "[{\"name\": \"Go Retailers Target\","
				+ "\"targetReport\": \"/content/package[@name='GO Sales and Retailers']/report[@name='Go Retailers Target']\","
				+ "\"filterPredicate\": \"" + sf3 + "\"," + "\"action\": \"filter\""
				+ "}]";
		String cs3 = convertDirectAction(s3);
		System.out.println(cs3);

		// This sample is a single object, so NorbeviaJSONArray passes it to the parser unchanged.
		String s4 = "{\"contextType\":\"PowerPlayStudio\",\"encoding\":\"windows-1252\",\"modelPath\":\"L2NvbnRlbnQvcGFja2FnZVtAbmFtZT0nZm9vJ10vbW9kZWxbQG5hbWU9JzIwMDctMDQtMjNUMTY6MDU6MDEuMjk0Widd\",\"dataSourceName\":\"\",\"predicateFilters\":[{\"relational\":\"[[\\\"ProductLineCode\\\"=\\\"2\\\"]]\"},{\"olap\":\"[[[\\\"Product Line 2\\\"=\\\"2~9\\\"]]]\"}]}";

		String s5 = convertDrillContext(s4);
		System.out.println(s5);

	}

}
