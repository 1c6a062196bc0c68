package com.norbevia.drill.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The PowerPlay filter to parameter values converter: its sample main, grammar and errors.
 */
public class PPFilterToParameterTest {

	private static final String EMPTY = new NameValuePairList().getXML();

	private static String item(String name, String values) {
		return "<item><bus:name xsi:type=\"xsd:string\">" + name + "</bus:name>"
				+ "<bus:value SOAP-ENC:arrayType=\"bus:parmValueItem[]\" xsi:type=\"SOAP-ENC:Array\">" + values
				+ "</bus:value></item>";
	}

	private static String simple(String value) {
		return "<item xsi:type=\"bus:simpleParmValueItem\"><use xsi:type=\"xsd:string\">" + value + "</use></item>";
	}

	private static String convert(String filter) {
		return PPFilterToParameter.GetParametersFromFilter(filter);
	}

	@Test
	public void mainWritesItsResults() throws Exception {
		File file = new File("PPFilterToParameterTest.xml");
		file.delete();
		PPFilterToParameter.main(new String[0]);
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml.startsWith("<testRoot><parameterValues "));
		assertTrue(xml.endsWith("</parameterValues></testRoot>"));
		assertTrue(xml.contains(item("Product Line", simple("Outdoor Products"))));
	}

	@Test
	public void grammar() {
		// a function name is skipped, a doubled quote is one quote
		assertEquals(EMPTY.replace("</parameterValues>", item("Product Line", simple("I say &quot;Hi&quot;"))
				+ "</parameterValues>"), convert("[[TRIM(\"Product Line\")=\"I say \"\"Hi\"\"\"]]"));
		// NULL and NB are kept apart from the plain values of the same name
		String xml = convert("[[\"C\"=NULL, \"C\"=NB, \"C\"=\"x\"]]");
		assertTrue(xml.contains(item("NULL_C", simple("true")) + item("NB_C", simple("true")) + item("C", simple("x"))));
		// a range, and brackets and parentheses inside quotes are text
		assertTrue(convert("[[\"Y\" = (\")\",\"[x]\")]]").contains(item("Y",
				"<item xsi:type=\"bus:boundRangeParmValueItem\"><bus:start><use xsi:type=\"xsd:string\">)</use></bus:start>"
						+ "<bus:end><use xsi:type=\"xsd:string\">[x]</use></bus:end></item>")));
		// nested AND and OR conditions flatten to one item a name, in the order first seen
		assertTrue(convert("  [ [ [\"a\"=\"1\",\"b\"=\"2\"], [\"a\"=\"3\", [\"c\"=\"4\"]] ] ]  ").contains(
				item("a", simple("1") + simple("3")) + item("b", simple("2")) + item("c", simple("4"))));
		assertEquals(EMPTY, convert("[]"));
	}

	@Test
	public void escaping() {
		assertTrue(convert("[[\"a<b>'\"\"&\"=\"x&y\"]]").contains(item("a&lt;b&gt;&apos;&quot;&amp;", simple("x&amp;y"))));
		assertTrue(convert("[[\"r\"=(\"1&\",\"<2\")]]").contains("1&amp;</use></bus:start><bus:end><use xsi:type=\"xsd:string\">&lt;2"));
	}

	@Test
	public void errorsKeepThePairsReadBefore() {
		assertEquals("", convert(""));
		assertEquals("", convert(null));
		assertEquals(EMPTY.replace("</parameterValues>", item("a", simple("1")) + "</parameterValues>"),
				convert("[[\"a\"=\"1\",\"b\""));
		for (String bad : new String[] { "[", "x", "[[]", "[[a=\"b\"]]", "[[TRIM(\"\")=\"b\"]]", "[[\"a\"=null]]",
				"[[\"a\"=NIL]]", "[[\"a\"\"b\"]]", "[[\"a\"=\"b]]", "[[\"a\"=(\"1\")]]", "[[\"a\"=(\"1\",\"2\"]]" }) {
			assertEquals(bad, EMPTY, convert(bad));
		}
	}

	@Test
	public void readerWithTheDefaultPushback() throws Exception {
		PeekableReader reader = new PeekableReader(new StringReader("a\"\"b\" "));
		assertEquals("a\"b", reader.getEnclosedText());
		assertEquals('"', reader.read());
		// end of input stays -1 after a peek
		assertEquals(-1, reader.skipSpacesAndPeek());
		assertEquals(-1, reader.read());
		assertEquals(-1, reader.peek());
		assertEquals(-1, reader.read());
	}
}
