package com.norbevia.drill.ext;

import com.norbevia.drill.utility.JSONObjectConverter;
import com.norbevia.drill.utility.PPFilterToC8FilterSpec;
import com.norbevia.drill.utility.PPFilterToParameter;
import com.norbevia.drill.utility.SecureJSONObjectConverter;
import com.norbevia.drill.utility.generateLaunchURL;

/**
 * Static entry points that only choose and delegate to the utility converters. Each JSON method
 * picks the secure or the standard converter from a per-call flag.
 */
public class XTSExt {

	/**
	 * Default flag telling the APIs whether to use the safer JSON parser.
	 */
	public static String SECUREJSONENABLED = "false";

	/**
	 * Converts a PowerPlay filter to Norbevia parameters.
	 * 
	 * @param filter
	 *            The PowerPlay filter.
	 * @return The filter converted into parameters.
	 */
	static public String convertPPFilter(String filter) {
		return PPFilterToParameter.GetParametersFromFilter(filter);
	}

	/**
	 * Converts JSON to a Norbevia URL parameters string.
	 * 
	 * @param jsonObject
	 *            The JSON object to convert.
	 * @param secureJSONEnabled
	 *            Toggle the option for using safer JSON parser; empty uses
	 *            the default.
	 * @return The JSON converted into Norbevia URL parameter formatting.
	 */
	static public String convertJSONToURL(String jsonObject, String secureJSONEnabled) {
		// An empty flag falls back to the class default. Only the exact string "true" selects the
		// secure converter, so "TRUE" or "yes" select the standard one.
		if ("".equals(secureJSONEnabled))
			secureJSONEnabled = SECUREJSONENABLED;
		if (secureJSONEnabled.equals("true"))
			return SecureJSONObjectConverter.convertURL(jsonObject);
		else
			return JSONObjectConverter.convertURL(jsonObject);
	}

	/**
	 * Converts JSON to Norbevia form parameter tags.
	 * 
	 * @param jsonObject
	 *            The JSON object to convert.
	 * @param secureJSONEnabled
	 *            Toggle the option for using safer JSON parser; empty uses
	 *            the default.
	 * @return The JSON converted into Norbevia form parameter tags.
	 */
	static public String convertJSONToForm(String jsonObject, String secureJSONEnabled) {
		if ("".equals(secureJSONEnabled))
			secureJSONEnabled = SECUREJSONENABLED;
		if (secureJSONEnabled.equals("true"))
			return SecureJSONObjectConverter.convertForm(jsonObject);
		else
			return JSONObjectConverter.convertForm(jsonObject);
	}

	/**
	 * Converts JSON to a Norbevia drill through context XML.
	 * 
	 * @param jsonObject
	 *            The JSON object to convert.
	 * @param secureJSONEnabled
	 *            Toggle the option for using safer JSON parser; empty uses
	 *            the default.
	 * @return The JSON converted to drill through context XML.
	 */
	static public String convertJSONToDrillContext(String jsonObject, String secureJSONEnabled) {
		if ("".equals(secureJSONEnabled))
			secureJSONEnabled = SECUREJSONENABLED;
		if (secureJSONEnabled.equals("true"))
			return SecureJSONObjectConverter.convertDrillContext(jsonObject);
		else
			return JSONObjectConverter.convertDrillContext(jsonObject);
	}

	/**
	 * Converts JSON to a Norbevia direct action XML.
	 * 
	 * @param jsonObject
	 *            The JSON object to convert.
	 * @param secureJSONEnabled
	 *            Toggle the option for using safer JSON parser; empty uses
	 *            the default.
	 * @return The JSON converted to direct action XML.
	 */
	static public String convertDirectAction(String jsonObject, String secureJSONEnabled) {
		if ("".equals(secureJSONEnabled))
			secureJSONEnabled = SECUREJSONENABLED;
		if (secureJSONEnabled.equals("true"))
			return SecureJSONObjectConverter.convertDirectAction(jsonObject);
		else
			return JSONObjectConverter.convertDirectAction(jsonObject);
	}

	/**
	 * Converts a PowerPlay filter into a C8 Filter Specification.
	 * 
	 * @param filter
	 *            a PowerPlay filter to convert
	 * @return filter converted into C8 Filter Spec format
	 */
	static public String convertPPFilterToC8FilterSpec(String filter) {
		return PPFilterToC8FilterSpec.convertPPFilterToC8FilterSpec(filter);
	}

	/**
	 * Generates the PowerPlay studio launch URL.
	 * 
	 * @param sAction
	 *            the launch action
	 * @param sTarget
	 *            the JSON context
	 * @param sFilter
	 *            a PowerPlay filter
	 * @param sFormat
	 *            the output format
	 * @return string containing the elements required to open the report.
	 */
	static public String generatePPStudioLaunchURL(String sAction, String sTarget, String sFilter, String sFormat) {
		return generateLaunchURL.PPStudio(sAction, sTarget, sFilter, sFormat);
	}

	/**
	 * Used for enforcing STT and BTD on a MUN. The output is wrapped in an
	 * LRE/PDF Unicode direction marker pair.
	 * 
	 * @param text
	 *            The text the BTD is applied to
	 * @param btd
	 *            Base Text Direction
	 * @param locale
	 *            Locale
	 * @param isBidiEnabled
	 *            Whether bidi support is enabled
	 * @return String containing MUN text with BTD and STT applied for each
	 *         member enclosed in Unicode directional markers
	 */
	static public String enforceSTTAndBTDForMUN(String text,
			String btd, String locale, boolean isBidiEnabled) {
		// Members are separated by literal dots, so the regex dot must be escaped. For example,
		// "[A].[B]" splits into "[A]" and "[B]".
		String delimiter = "\\.";
		StringBuffer buf = new StringBuffer();
		if (isBidiEnabled) {
			try {
				String[] strs = text.split(delimiter);
				for (int i = 0; i < strs.length; i++) {
					// If any segment is not fully bracketed, the input is returned unchanged, with
					// no direction markers. A dot inside a member name produces such a segment.
					if (strs[i].isEmpty() || (strs[i].charAt(0) != '[')
							|| strs[i].charAt(strs[i].length() - 1) != ']') {
						return text;
					}
					buf.append("[");
					String member_name = strs[i].substring(1,
							strs[i].length() - 1);
					// Only the resolved direction of the member itself decides whether a separator
					// mark is needed after it.
					String dir = com.norbevia.xts.ext.XTSExt.getBTD(member_name,
							btd, locale);
					buf.append(com.norbevia.xts.ext.XTSExt.enforceBTD(
							member_name, btd, locale));
					buf.append("]");
					if (i < strs.length - 1) {
						if ("rtl".equals(dir)) {
							// This left-to-right mark follows a right-to-left member so the dot
							// separator is not shown as part of that member's right-to-left run.
							buf.append("\u200e");
						}
						// No separator follows the last member.
						buf.append(".");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// U+202A opens and U+202C closes a left-to-right embedding, so the members keep their
			// order around the dots.
			return "\u202A" + buf.toString() + "\u202C";
		} else {
			// When bidi is disabled, the text is returned untouched.
			return text;
		}
	}

}
