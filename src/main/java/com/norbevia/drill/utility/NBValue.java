package com.norbevia.drill.utility;

import org.w3c.dom.Element;

/**
 * A null-or-blank value.
 */
class NBValue extends Value {

	/**
	 * Create an NB value.
	 */
	protected NBValue() {
		super();
	}
	
	/**
	 * @see Value#getXML()
	 */
	public String getXML() {
		// This output is identical to NullValue's. The "NB_" key prefix in NameValuePairList
		// carries the distinction.
		return "<item xsi:type=\"bus:simpleParmValueItem\"><use xsi:type=\"xsd:string\">true</use></item>";
	}
	
	/**
	 * @see Value#getSTR()
	 */
	public String getSTR() {
		return "<item xsi:type=\"bus:simpleParmValueItem\"><use xsi:type=\"xsd:string\">true</use></item>";
	}
	
	/**
	 * @see Value#writeValueAsDOM(Element, C8FilterDOM)
	 */
	public void writeValueAsDOM(Element elValue, C8FilterDOM c8FilterDOM) {
		// In the filter DOM the distinction is the es:nullOrBlank element.
		c8FilterDOM.addChildElement(elValue, C8FilterDOM.es.nullOrBlank);
	}
}
