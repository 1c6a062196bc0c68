package com.norbevia.drill.utility;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Abstraction for a list of name/value pairs. The NameValueList will keep the
 * order in which names are added and is customized to handle duplicate names so
 * that duplicate names and their values cause a list of values to be stored
 * with the name instead of replacing an entry.
 * 
 * NB values are stored under the name prefixed with "NB_", Null values under
 * the name prefixed with "NULL_".
 */
class NameValuePairList {

	Hashtable m_table = new Hashtable();
	ArrayList m_keyOrder = new ArrayList();

    /**
	 * Constructor.
	 */
	protected NameValuePairList() {
		super();
	}

    /**
     * Add a name and value
     * @param name
     * @param value
     */
    public void add(String name, Value value) {
    	// Null and NB values get prefixed keys so they never merge with ordinary values of the
    	// same name. For example, a NullValue for "Country" is stored under "NULL_Country".
    	String key;
    	if (value instanceof NullValue) {
    		key = "NULL_" + name;
    	}
    	else if (value instanceof NBValue) {
    		key = "NB_" + name;
    	}
    	else {
    		key = name;
    	}
    	
    	// The first add of a key fixes its output position. Later values for the same key are
    	// appended to its list.
    	if (!m_table.containsKey(key)) {
    		m_keyOrder.add(key);
    	}
    	ArrayList list = (ArrayList)m_table.get(key);
    	if (list == null) {
    		list = new ArrayList();
    	}
    	list.add(value);
    	m_table.put(key, list);
    }

    /**
     * Generate the parameter values XML
     * @return the XML text
     */
    public String getXML() {
    	StringBuffer buf = new StringBuffer();
    	
		buf.append("<parameterValues xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xts=\"http://developer.norbevia.com/schemas/xts/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" SOAP-ENC:arrayType=\"bus:parameterValue[]\" xsi:type=\"SOAP-ENC:Array\">");
		
		for (int i = 0; i < m_keyOrder.size(); i++) {
			String key = (String)m_keyOrder.get(i);
			ArrayList values = (ArrayList)m_table.get(key);
			if (values.size() > 0) {
				buf.append("<item>");
				// The stored key, including any prefix, is written out as the escaped parameter
				// name.
				buf.append("<bus:name xsi:type=\"xsd:string\">").append(XMLEncoder.XMLEncode(key)).append("</bus:name>");
				buf.append("<bus:value SOAP-ENC:arrayType=\"bus:parmValueItem[]\" xsi:type=\"SOAP-ENC:Array\">");
		        for (int j = 0; j < values.size(); j++) {
		        	// Each value's item XML is appended unescaped, so every Value subclass must
		        	// return a well-formed item.
		        	buf.append(((Value)values.get(j)).getXML());
		        }
		        buf.append("</bus:value>");
				buf.append("</item>");
			}
		}
		buf.append("</parameterValues>");
    	
		return buf.toString();
    }
}
