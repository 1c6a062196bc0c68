/*
 * Calls each public static entry point of the drill extension class with sample input and checks
 * the XML or script text it returns. The JSON entry points share one input and one expected item
 * list, and each is called with two values of its second argument. With CAF off, both values give
 * the same text.
 */
package com.norbevia.drill.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * One test for each entry point that the XTS host calls, with CAF off.
 */
public class XTSExtTest {

	/**
	 * The second object has no url, and the ampersand in the first url must come back escaped
	 * exactly once.
	 */
	private static final String JSON = "[{\"name\":\"Sales\",\"url\":\"/report?id=1&x=2\"},{\"name\":\"Cost\"}]";
	/**
	 * Each object becomes one array element with a child per key, so each JSON test expects this
	 * text inside its own wrapper element.
	 */
	private static final String ITEMS = "<array><name>Sales</name><url>/report?id=1&amp;x=2</url></array>"
			+ "<array><name>Cost</name></array>";

	@Test
	public void convertPPFilter() {
		// Two predicates in their own brackets; the first lists two values for the same name.
		String xml = XTSExt.convertPPFilter(
				"[[\"Product Line\"=\"Outdoor Products\",\"Product Line\"=\"Tents\"],[\"Region\"=NB]]");
		assertTrue(xml.startsWith("<parameterValues "));
		// Both values of one name come out as two items under a single parameter, in input order.
		assertTrue(xml.contains("<bus:name xsi:type=\"xsd:string\">Product Line</bus:name>"
				+ "<bus:value SOAP-ENC:arrayType=\"bus:parmValueItem[]\" xsi:type=\"SOAP-ENC:Array\">"
				+ "<item xsi:type=\"bus:simpleParmValueItem\"><use xsi:type=\"xsd:string\">Outdoor Products</use></item>"
				+ "<item xsi:type=\"bus:simpleParmValueItem\"><use xsi:type=\"xsd:string\">Tents</use></item>"));
		// NB is not kept as a value: it becomes its own parameter, named after the data item with
		// NB_ in front.
		assertTrue(xml.contains(">NB_Region</bus:name>"));
	}

	@Test
	public void convertPPFilterToC8FilterSpec() {
		String xml = XTSExt.convertPPFilterToC8FilterSpec("[[\"a\"=\"x&y\"]]");
		assertTrue(xml.contains("<es:editSpecification "));
		assertTrue(xml.contains("<es:expression><es:value><es:dataItem><es:name>a</es:name></es:dataItem>"
				+ "<es:value><es:simple>x&amp;y</es:simple></es:value></es:value></es:expression>"));
	}

	@Test
	public void convertJSONToURL() {
		assertEquals("<URLArray>" + ITEMS + "</URLArray>", XTSExt.convertJSONToURL(JSON, ""));
		assertEquals("<URLArray>" + ITEMS + "</URLArray>", XTSExt.convertJSONToURL(JSON, "true"));
	}

	@Test
	public void convertJSONToForm() {
		assertEquals("<FormArray>" + ITEMS + "</FormArray>", XTSExt.convertJSONToForm(JSON, "false"));
		assertEquals("<FormArray>" + ITEMS + "</FormArray>", XTSExt.convertJSONToForm(JSON, "true"));
	}

	@Test
	public void convertJSONToDrillContext() {
		assertEquals("<array>" + ITEMS + "</array>", XTSExt.convertJSONToDrillContext(JSON, ""));
		// With "true", text that starts with the poison token gives the same items as the plain
		// text.
		assertEquals("<array>" + ITEMS + "</array>", XTSExt.convertJSONToDrillContext("while(1);" + JSON, "true"));
	}

	@Test
	public void convertDirectAction() {
		assertEquals("<DirectActionArray>" + ITEMS + "</DirectActionArray>", XTSExt.convertDirectAction(JSON, ""));
		assertEquals("<DirectActionArray>" + ITEMS + "</DirectActionArray>", XTSExt.convertDirectAction(JSON, "true"));
	}

	@Test
	public void generatePPStudioLaunchURL() {
		// Each argument is single-quoted after its fixed key, with its single and double quotes
		// backslash-escaped; sGateway stays unquoted.
		assertEquals("javascript:norbeviaLaunch('ui.gateway',sGateway,'ui.tool','PowerplayStudio','ui.action','open',"
				+ "'ui.object','/content/package[@name=\\'GO\\']','FILTER','[[\\\"Product Line\\\"=\\\"Camping\\\"]]',"
				+ "'FORMAT','HTML');", XTSExt.generatePPStudioLaunchURL("open", "/content/package[@name='GO']",
						"[[\"Product Line\"=\"Camping\"]]", "HTML"));
	}

	@Test
	public void enforceSTTAndBTDForMUN() {
		// Three bracketed members, the middle one in right-to-left script. The expected text puts
		// the whole in U+202A, each member in its own embedding, and U+200E before each dot that
		// follows a right-to-left member.
		String mun = "[Sales].[\u05e9\u05dc\u05d5\u05dd].[2004]";
		// auto: each member takes the direction of its first strong character, ltr when it has none
		assertEquals("\u202a[\u202aSales\u202c].[\u202b\u05e9\u05dc\u05d5\u05dd\u202c]\u200e.[\u202a2004\u202c]\u202c",
				XTSExt.enforceSTTAndBTDForMUN(mun, "auto", "he", true));
		// explicit: every member as given
		assertEquals("\u202a[\u202bSales\u202c]\u200e.[\u202b\u05e9\u05dc\u05d5\u05dd\u202c]\u200e.[\u202b2004\u202c]\u202c",
				XTSExt.enforceSTTAndBTDForMUN(mun, "rtl", "en", true));
		// from the locale
		assertEquals(XTSExt.enforceSTTAndBTDForMUN(mun, "rtl", "en", true),
				XTSExt.enforceSTTAndBTDForMUN(mun, "", "he_IL", true));
		// With no direction given, an English locale makes every member left to right.
		assertEquals("\u202a[\u202aSales\u202c].[\u202a2004\u202c]\u202c",
				XTSExt.enforceSTTAndBTDForMUN("[Sales].[2004]", "", "en", true));
		// bidi off, and a segment that is not a bracketed member
		assertEquals(mun, XTSExt.enforceSTTAndBTDForMUN(mun, "auto", "he", false));
		// Bidi is on, but a segment without brackets returns the whole input untouched.
		assertEquals("[Sales].Bad", XTSExt.enforceSTTAndBTDForMUN("[Sales].Bad", "auto", "he", true));
	}
}
