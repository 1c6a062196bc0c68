package org.securejson;

/**
 * Helpers for JSON that comes from a server guarding it against being run as a script.
 */
public class JSONSecure {

	/**
	 * The token a server puts before JSON so that it cannot run as a script.
	 */
	private static final String POISON_TOKEN = "while(1);";

	/**
	 * Strips a leading poison token.
	 * 
	 * @param JSONString The JSON input
	 * @return the input without its leading poison token; unchanged when it has none
	 */
	public static String removePoisonToken(String JSONString) {
		if (JSONString.startsWith(POISON_TOKEN)) {
			return JSONString.substring(POISON_TOKEN.length());
		}
		return JSONString;
	}
}
