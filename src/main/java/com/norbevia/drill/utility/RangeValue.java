/*
 * Holds the two quoted texts of a range value, as parsed from a filter such as
 * ("1997-04-01","1997-06-30"). It renders them as a bound-range parameter item in XML text, or as
 * range/start/end children in a DOM.
 */
package com.norbevia.drill.utility;

import org.w3c.dom.Element;

class RangeValue extends Value {
	private String m_start = null;
	private String m_end = null;

	protected RangeValue(String start, String end) {
		m_start = start;
		m_end = end;
	}

	/**
	 * Each bound goes through XMLEncoder.XMLEncode before it is placed inside its use element;
	 * getSTR below builds exactly the same string.
	 */
	public String getXML() {
		StringBuffer buf = new StringBuffer();

		buf.append("<item xsi:type=\"bus:boundRangeParmValueItem\">");
		buf.append("<bus:start><use xsi:type=\"xsd:string\">")
				.append(XMLEncoder.XMLEncode(m_start)).append("</use></bus:start>");
		buf.append("<bus:end><use xsi:type=\"xsd:string\">")
				.append(XMLEncoder.XMLEncode(m_end)).append("</use></bus:end>");
		buf.append("</item>");

		return buf.toString();
	}

	public String getSTR() {
		StringBuffer buf = new StringBuffer();

		buf.append("<item xsi:type=\"bus:boundRangeParmValueItem\">");
		buf.append("<bus:start><use xsi:type=\"xsd:string\">")
				.append(XMLEncoder.XMLEncode(m_start)).append("</use></bus:start>");
		buf.append("<bus:end><use xsi:type=\"xsd:string\">")
				.append(XMLEncoder.XMLEncode(m_end)).append("</use></bus:end>");
		buf.append("</item>");

		return buf.toString();
	}

	public String getStart() {
		return m_start;
	}
	public String getEnd() {
		return m_end;
	}

	@Override
	public void writeValueAsDOM(Element elValue, C8FilterDOM c8FilterDOM) {
		// The DOM form passes the raw start and end strings, not the encoded ones used by the text
		// forms.
		Element esValueValueRange = c8FilterDOM.addChildElement(elValue, C8FilterDOM.es.range);
		c8FilterDOM.addChildElementAndContents(esValueValueRange, C8FilterDOM.es.start, this.getStart());
		c8FilterDOM.addChildElementAndContents(esValueValueRange, C8FilterDOM.es.end, this.getEnd());
	}
}
