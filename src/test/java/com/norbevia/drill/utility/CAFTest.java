package com.norbevia.drill.utility;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norbevia.drill.ext.XTSExt;

/**
 * The JSON entry points with CAF on. CAF stays on for the JVM, so this class runs in a JVM of its
 * own.
 */
public class CAFTest {

	private static final String REJECTED = "<error><badParams> CAF Rejected</badParams></error>";

	@BeforeClass
	public static void enableCAF() {
		// Surefire runs in target/
		System.setProperty("ccl.config", new File("../stubs/ccl-config.xml").getAbsolutePath());
	}

	@Test
	public void passingValuesComeBackUnchanged() {
		String json = "[{\"name\":\"Sales\"},{\"name\":\"Cost & Profit\"}]";
		String items = "<array><name>Sales</name></array><array><name>Cost &amp; Profit</name></array>";
		assertEquals("<URLArray>" + items + "</URLArray>", XTSExt.convertJSONToURL(json, ""));
		assertEquals("<array>" + items + "</array>", XTSExt.convertJSONToDrillContext(json, "true"));
	}

	@Test
	public void oneFailingValueRejectsTheWhole() {
		String json = "[{\"name\":\"Sales\",\"label\":\"<script>x</script>\"}]";
		assertEquals(REJECTED, XTSExt.convertJSONToURL(json, ""));
		assertEquals(REJECTED, XTSExt.convertJSONToForm(json, ""));
		assertEquals(REJECTED, XTSExt.convertJSONToForm(json, "true"));
		assertEquals(REJECTED, XTSExt.convertJSONToDrillContext(json, ""));
		assertEquals(REJECTED, XTSExt.convertDirectAction(json, "true"));
	}
}
