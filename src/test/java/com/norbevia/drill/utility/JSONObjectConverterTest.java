/*
 * Checks the standard and secure JSON converters side by side with CAF off. On bad text, the
 * standard converter returns its empty wrapper element, while the secure one returns null. A valid
 * value that the converter does not take gives an empty string from both. Only the secure drill
 * context converter strips the poison token.
 */
package com.norbevia.drill.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The JSON converters, standard and secure, with CAF off.
 */
public class JSONObjectConverterTest {

	/**
	 * main prints its samples to System.out, so the test swaps in a buffer and then searches the
	 * captured text.
	 */
	@Test
	public void mainPrintsTheSamples() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush makes sure everything main prints reaches the buffer before it is read.
		System.setOut(new PrintStream(buf, true));
		try {
			JSONObjectConverter.main(new String[0]);
		} finally {
			// Restored in finally so that a throwing main does not leave later tests writing into
			// the buffer.
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed.contains("<DirectActionArray><array><name>Go Retailers Target</name>"));
		assertTrue(printed.contains("<filterPredicate>[[\"Product\"=\"Tents\"],[\"Country\"=\"Canada\"]]</filterPredicate>"));
		assertTrue(printed.contains("<array><contextType>PowerPlayStudio</contextType>"));
		assertTrue(printed.contains("<predicateFilters><relational>[[\"ProductLineCode\"=\"2\"]]</relational></predicateFilters>"));
	}

	@Test
	public void badTextGoesOnInTheStandardParserAndFailsClosedInTheSecureOne() {
		String broken = "[{\"name\":\"Sales\"";
		// Truncated JSON gives an empty wrapper from the standard converter but null from the
		// secure one.
		assertEquals("<URLArray/>", JSONObjectConverter.convertURL(broken));
		assertEquals("<FormArray/>", JSONObjectConverter.convertForm("not json"));
		assertNull(SecureJSONObjectConverter.convertURL(broken));
		assertNull(SecureJSONObjectConverter.convertForm("not json"));
		// Text after a complete object is enough for the secure converter to reject the whole
		// input.
		assertNull(SecureJSONObjectConverter.convertDirectAction("{\"a\":\"1\"} trailing"));
		// a number is valid JSON but no value the converter takes
		assertEquals("", JSONObjectConverter.convertDirectAction("{\"n\":5}"));
		assertEquals("", SecureJSONObjectConverter.convertDrillContext("{\"n\":{\"m\":\"1\"}}"));
	}

	@Test
	public void onlyTheSecureDrillContextStripsThePoisonToken() {
		String json = "while(1);{\"a\":\"1\"}";
		assertEquals("<array><a>1</a></array>", SecureJSONObjectConverter.convertDrillContext(json));
		assertEquals("<array><a>1</a></array>", SecureJSONObjectConverter.convertDrillContext("{\"a\":\"1\"}"));
		assertNull(SecureJSONObjectConverter.convertURL(json));
		// Without stripping, the standard converter cannot read the poison-prefixed text and
		// returns an empty array element.
		assertEquals("<array/>", JSONObjectConverter.convertDrillContext(json));
	}

	@Test
	public void objectsArraysAndMarkup() {
		// children in the map's order; an array repeats its key for each item; markup stays text with CAF off
		assertEquals("<URLArray><e/><k><x>1</x></k><k><x>&lt;b&gt;</x></k></URLArray>",
				JSONObjectConverter.convertURL("{\"k\":[{\"x\":\"1\"},{\"x\":\"<b>\"}],\"e\":\"\"}"));
	}

	@Test
	public void spacesAroundAnArray() {
		// The secure case has only trailing space, so the array is accepted whether the space is
		// before or after it.
		assertEquals("<URLArray><array><a>1</a></array></URLArray>", JSONObjectConverter.convertURL(" [{\"a\":\"1\"}] "));
		assertEquals("<URLArray><array><a>1</a></array></URLArray>", SecureJSONObjectConverter.convertURL("[{\"a\":\"1\"}] "));
	}

	@Test
	public void withoutARootNameTheFirstKeyIsTheRoot() {
		// With an empty root name, the first key names the root. A top-level array is held under
		// the key array, so array appears twice.
		assertEquals("<name><name>value</name></name>", new JSONToXMLConverter("{\"name\":\"value\"}", "").toString());
		assertEquals("<array><array><a>1</a></array></array>", new JSONToXMLConverter("[{\"a\":\"1\"}]", "").toString());
	}
}
