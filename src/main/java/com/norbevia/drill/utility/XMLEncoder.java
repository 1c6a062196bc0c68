package com.norbevia.drill.utility;

/**
 * Escapes text for XML, so names and values that hold markup stay text inside the XML that is
 * built by hand.
 */
class XMLEncoder {

	/**
	 * Escapes the five XML special characters &amp; &lt; &gt; &quot; and &apos; as entities.
	 * 
	 * @param text
	 *            the text to escape
	 * @return the escaped text
	 */
	static String XMLEncode(String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&apos;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
