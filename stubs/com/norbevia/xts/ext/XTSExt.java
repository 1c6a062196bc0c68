/*
 * Stand-in for the XTS host's own extension functions: the host is not to be had. Only the
 * functions that the drill utility calls.
 */
package com.norbevia.xts.ext;

import java.awt.ComponentOrientation;
import java.text.Bidi;
import java.util.Locale;

/**
 * Text encoding and base text direction functions of the XTS host.
 */
public class XTSExt {

	/**
	 * Escapes a text for a single-quoted JavaScript string literal.
	 * 
	 * @param text
	 *            the text to escape
	 * @return the text with backslash, quotes, carriage return and line feed escaped
	 */
	public static String javascriptencode(String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
			case '\'':
			case '"':
				buf.append('\\').append(c);
				break;
			case '\r':
				buf.append("\\r");
				break;
			case '\n':
				buf.append("\\n");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Resolves the base text direction. "ltr" and "rtl" are taken as given; "auto" takes the
	 * direction of the first strong character (left to right when there is none); anything else
	 * takes the writing direction of the locale.
	 * 
	 * @param text
	 *            the text
	 * @param btd
	 *            the base text direction: "ltr", "rtl", "auto" or other
	 * @param locale
	 *            the locale, such as "he" or "en_US"
	 * @return "ltr" or "rtl"
	 */
	public static String getBTD(String text, String btd, String locale) {
		if ("ltr".equals(btd) || "rtl".equals(btd)) {
			return btd;
		}
		boolean leftToRight;
		if ("auto".equals(btd)) {
			leftToRight = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).baseIsLeftToRight();
		} else {
			leftToRight = ComponentOrientation.getOrientation(
					Locale.forLanguageTag(locale.replace('_', '-'))).isLeftToRight();
		}
		return leftToRight ? "ltr" : "rtl";
	}

	/**
	 * Wraps the text in an embedding of its resolved base text direction.
	 * 
	 * @param text
	 *            the text
	 * @param btd
	 *            the base text direction, as for getBTD
	 * @param locale
	 *            the locale, as for getBTD
	 * @return the text in U+202B ... U+202C for right to left, U+202A ... U+202C for left to right
	 */
	public static String enforceBTD(String text, String btd, String locale) {
		String start = "rtl".equals(getBTD(text, btd, locale)) ? "\u202B" : "\u202A";
		return start + text + "\u202C";
	}
}
