/*
 * Wraps one quoted text from a filter, such as Outdoor Products in "Product Line"="Outdoor
 * Products". It renders it as a simple parameter item in XML, as bare encoded text, or as a simple
 * DOM child.
 */
package com.norbevia.drill.utility;

import org.w3c.dom.Element;

class SimpleValue extends Value {
	private String m_value = null;

	protected SimpleValue(String value) {
		m_value = value;
	}

	public String getXML() {
		StringBuffer buf = new StringBuffer();

		buf.append("<item xsi:type=\"bus:simpleParmValueItem\">");
		buf.append("<use xsi:type=\"xsd:string\">").append(XMLEncoder.XMLEncode(m_value))
			.append("</use>");
		buf.append("</item>");

		return buf.toString();		
	}
	
	/**
	 * Returns only the encoded text, with no item wrapper.
	 */
	public String getSTR() {		
		return XMLEncoder.XMLEncode(m_value);
	}

	@Override
	public void writeValueAsDOM(Element elValue, C8FilterDOM c8FilterDOM) {
		// Raw text here, not XML-encoded.
		c8FilterDOM.addChildElementAndContents(elValue, C8FilterDOM.es.simple, m_value);
	}

}
