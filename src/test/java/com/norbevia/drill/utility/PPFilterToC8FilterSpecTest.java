/*
 * Builds the expected edit specification fragments with small helpers and compares them to the
 * expression cut out of the converter's output. The tests cover the AND/OR operator tree, value
 * escaping, NB and NULL, and malformed filters, each of which gives an empty string. main is also
 * run to check the fourteen sample files it writes.
 */
package com.norbevia.drill.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The PowerPlay filter to edit specification converter: its sample main, operator tree, values
 * and errors.
 */
public class PPFilterToC8FilterSpecTest {

	/**
	 * Wraps a data item name and any value form (simple, range, null) in the nested value element
	 * that the converter writes per predicate.
	 */
	private static String pair(String name, String value) {
		return "<es:value><es:dataItem><es:name>" + name + "</es:name></es:dataItem><es:value>" + value
				+ "</es:value></es:value>";
	}

	private static String simple(String name, String value) {
		return pair(name, "<es:simple>" + value + "</es:simple>");
	}

	/**
	 * A binary operator element; its name always carries the operators# prefix.
	 */
	private static String operator(String name, String arg1, String arg2) {
		return "<es:operator><es:name>operators#" + name + "</es:name><es:arguments><es:argument>" + arg1
				+ "</es:argument><es:argument>" + arg2 + "</es:argument></es:arguments></es:operator>";
	}

	private static String expression(String filter) {
		String xml = PPFilterToC8FilterSpec.convertPPFilterToC8FilterSpec(filter);
		assertTrue(xml, xml.contains("<es:editSpecification xmlns:es=\"http://developer.norbevia.com/schemas/editSpecification/1/\""));
		// 15 is the length of "<es:expression>", so the substring is exactly what lies between the
		// opening and closing expression tags.
		return xml.substring(xml.indexOf("<es:expression>") + 15, xml.indexOf("</es:expression>"));
	}

	@Test
	public void mainWritesFourteenTests() throws Exception {
		File first = new File("PPFilterToC8FilterTest_Test1.xml");
		// Only the first file is deleted, so only it proves that this run of main wrote it.
		first.delete();
		PPFilterToC8FilterSpec.main(new String[0]);
		for (int i = 1; i <= 14; i++) {
			assertTrue(new File("PPFilterToC8FilterTest_Test" + i + ".xml").isFile());
		}
		String xml = new String(Files.readAllBytes(first.toPath()), "UTF-8");
		assertTrue(xml.contains(simple("Product Line", "Outdoor Products")));
		// Each sample file ends by echoing its input filter in an XML comment.
		assertTrue(xml.endsWith("<!-- Input: [[\"Product Line\"=\"Outdoor Products\"]]-->"));
	}

	@Test
	public void operatorTree() {
		// Three predicates nest to the left: and(and(P,G),H).
		String p1 = simple("P", "1"), g2 = simple("G", "2"), h3 = simple("H", "3");
		// predicates are ANDed, left to right
		assertEquals(operator("and", operator("and", p1, g2), h3), expression("[ [\"P\"=\"1\"],[\"G\"=\"2\"],[\"H\"=\"3\"] ]"));
		// each level of brackets switches between OR and AND
		assertEquals(operator("or", p1, g2), expression("[ [\"P\"=\"1\",\"G\"=\"2\"] ]"));
		assertEquals(operator("or", operator("and", p1, g2), simple("P", "3")),
				expression("[[[\"P\"=\"1\",\"G\"=\"2\"],[\"P\"=\"3\"]]]"));
		// A bracket inside an OR list starts an AND group again.
		assertEquals(operator("or", p1, operator("and", g2, h3)), expression("[[\"P\"=\"1\",[\"G\"=\"2\",\"H\"=\"3\"]]]"));
		// A function wrapper around the name is dropped, leaving just the quoted name.
		assertEquals(simple("Product Line", "x"), expression("[[FN(\"Product Line\")=\"x\"]]"));
	}

	@Test
	public void valuesEscapedOnce() {
		// A doubled quote reads as one quote and stays literal, while & and < are escaped once.
		assertEquals(simple("a&lt;b", "x&amp;y \"q\""), expression("[[\"a<b\"=\"x&y \"\"q\"\"\"]]"));
		assertEquals(pair("r", "<es:range><es:start>1&amp;</es:start><es:end>2</es:end></es:range>"),
				expression("[[\"r\"=(\"1&\",\"2\")]]"));
		assertEquals(operator("or", pair("a", "<es:nullOrBlank/>"), pair("b", "<es:null/>")),
				expression("[[\"a\"=NB,\"b\"=NULL]]"));
	}

	@Test
	public void badFilterGivesEmptyString() {
		// Null, empty, truncated, lowercase null, an empty or unquoted name, and unbalanced
		// brackets all give an empty string.
		for (String bad : new String[] { "", null, "[[\"a\"=\"1\",\"b\"", "[[\"a\"=null]]", "[[\"\"=\"1\"]]",
				"[[a=\"1\"]]", "[[\"a\"=(\"1\",\"2\"]]", "[[[\"a\"=\"1\"]]", "[[\"a\"=\"1\")]]" }) {
			assertEquals(bad, "", PPFilterToC8FilterSpec.convertPPFilterToC8FilterSpec(bad));
		}
	}
}
