/*
 * Common contract for parsed filter values: XML item text, encoded string, and DOM output.
 */
package com.norbevia.drill.utility;

import org.w3c.dom.Element;

abstract class Value {
	abstract public String getXML();
	abstract public String getSTR();
	abstract public void writeValueAsDOM(Element elValue, C8FilterDOM c8FilterDOM);
}
