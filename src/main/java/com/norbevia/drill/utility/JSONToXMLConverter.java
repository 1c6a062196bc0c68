package com.norbevia.drill.utility;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * JSONToXMLConverter
 * Converts JSON document to XML per type
 * {"name":"value", "array":["name":"value"]} =&gt;
 * <data><name>value</name><array><name>value</name></array></data>
 */
public class JSONToXMLConverter {
	private NorbeviaJSONArray moJSONArray;
	String msRootNodeName; // The name of XML node spanning the document
	Document moDocument;	// The DOM document created from the JSON input
	
	/*
     * Constructor 
     * 
     * @param oJSON JSON object record to be converted
     * @param sRootElementName Name of root node spanning the XML document
     */
	public JSONToXMLConverter(JSONObject oJSON, String sRootElementName)
	{
		moJSONArray = new NorbeviaJSONArray();
		msRootNodeName = ""; 
        moDocument = DocumentHelper.createDocument();
        // A JSONObject is not a String, so the inherited list add stores it directly, without the
        // string wrapping.
        moJSONArray.add(oJSON);
        setRootElementName(sRootElementName);
	}
	
	/*
     * Constructor 
     * 
     * @param oJSONArray NorbeviaJSONArray array to be converted 
     * @param sRootElementName Name of root node spanning the XML document
     */
	public JSONToXMLConverter(NorbeviaJSONArray oJSONArray, String sRootElementName)
	{
		moJSONArray = new NorbeviaJSONArray();
		msRootNodeName = ""; 
        moDocument = DocumentHelper.createDocument();
        // The caller's array replaces the fresh one and is held by reference, so later changes to
        // it show up in convert().
        moJSONArray = oJSONArray;
        setRootElementName(sRootElementName);
	}
	
	/*
     * Constructor 
     * 
     * @param sJSON JSON Document to convert
     * @param sRootElementName Name of root node spanning the XML document
     */
	public JSONToXMLConverter(String sJSON, String sRootElementName)
	{
		try
		{
			moJSONArray = new NorbeviaJSONArray();
			msRootNodeName = ""; 
	        moDocument = DocumentHelper.createDocument();

	        // The string goes through NorbeviaJSONArray, so a top-level array arrives as an object
	        // with an empty key.
	        moJSONArray.add(sJSON);
	        setRootElementName(sRootElementName);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
    /* 
     * convert - JSON object to XML
     * 
     * @return Array structure of XML document 
     */
	public Document convert() throws Exception
	{
		// Clearing first lets repeated toString() calls rebuild the document instead of adding a
		// second root.
		moDocument.clearContent();
		Element root = getRootElement(); 
		convert(moJSONArray, root);
		return moDocument;
	}

	/**
	 * Every array element is cast to JSONObject, so any other element type throws
	 * ClassCastException.
	 */
	private void convert(JSONArray oJSONArray, Element root) throws Exception
	{
		// Iterate through the elements of the array
		JSONObject oJSON;
		int iArrayIndex;
		for (iArrayIndex = 0; iArrayIndex < oJSONArray.size(); iArrayIndex++) {
			oJSON = (JSONObject)oJSONArray.get(iArrayIndex);
			convert(oJSON, root);
		}
	}
	
	/*
     * convert - JSON object to XML
     * @param value JSON object to convert; anything else is ignored
	 */
	@SuppressWarnings("unchecked")
	private void convert(Object value, Element root) throws Exception {
		// Only JSON objects are converted
		if (value instanceof JSONObject) {
			JSONObject oJSON = (JSONObject)value;
			Iterator keyIterator = oJSON.keySet().iterator();
			while (keyIterator.hasNext()) {
				// Get the key
				String sKey = (String)keyIterator.next();

				// Create root node if it doesn't already exist; an empty key becomes "array"
				Element newNode = root;
				if (root == null) {
					newNode = root = moDocument.addElement(
							sKey.length() == 0 ? NorbeviaJSONArray.mEmptyPropertyName : sKey);
				}
				// Get the value associated with the key
				Object oValue = oJSON.get(sKey);

				if (oValue instanceof String) {
					newNode = root.addElement(sKey);
					String sValue = (String)oValue;
					// An empty string yields an empty element with no text node.
					if (!sValue.equals("")) {
						newNode.addText(sValue);
					}
				}
				// If this is an array create array node
				else if (oValue instanceof JSONArray) {
					JSONArray oJSONArray = (JSONArray)oValue;
					int len = oJSONArray.size();
					for(int i = 0; i < len; i++) {
						// Each array item gets its own sibling element named after the key. For
						// example, {"k":[{"x":"1"},{"x":"2"}]} gives
						// <k><x>1</x></k><k><x>2</x></k>. An empty key, as produced by the array
						// wrapping, is named "array" because XML names cannot be empty.
						if (sKey.length() == 0) {
							newNode = root.addElement(NorbeviaJSONArray.mEmptyPropertyName);
						}
						else {
							newNode = root.addElement(sKey);
						}
						convert(oJSONArray.get(i), newNode);
					}
				}
				else {
					// Only strings and arrays are accepted as values, so a number, a boolean or a
					// nested object stops the conversion.
					throw new Exception("Unknown JSON type: " + oValue.toString());
				}
			}
		}
	}
	
    /* 
     * toString - XML formatted output of JSON
     * 
     * @return XML text
     */
	public String toString()
	{
		String sXML = "";
		try
		{
			// A conversion error yields "", and validateXML returns that empty string as is.
			sXML = convert().getRootElement().asXML();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return sXML;
	}

	/* 
     * getRootElement - get the root XML node for the document
     * 
     * @return Root node (or null)
     */
	private Element getRootElement()
	{
		// Get existing root element
		Element root = moDocument.getRootElement(); 
		// Create new root element if it does not exist and we have the name 
		if (root == null && msRootNodeName.length() > 0) {
			// If no root name is set, this returns null.
			root = moDocument.addElement(msRootNodeName); 
		}
		
		return root;
	}
	
    /* 
     * setRootElementName - set the name of the XML document top-level node
     * 
     * @param sRootNodeName XML node name
     */
	public void setRootElementName(String sRootNodeName)
	{
		msRootNodeName = sRootNodeName;  
	}

	/**
	 * This returns the XML unchanged when validation passes or when val.init() returns false. Any
	 * exception during parsing or validation returns the fixed rejection document instead.
	 */
	public String validateXML()
	{
		try
		{
			String xmlString = this.toString();
			if (xmlString == null || xmlString.length() <= 0)
				return "";
			
			xmlValidator val = new xmlValidator();
			Element arrayElement = null;
			
			if (val.init())
			{
				SAXReader saxReader = new SAXReader();
				// The XML text is parsed again from its UTF-8 bytes, so validation walks the
				// serialized result rather than the build tree.
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
				Document document = saxReader.read(byteArrayInputStream);	
				arrayElement = document.getRootElement();
				
				validateElement(arrayElement, val);
				val.validate();
			}
			return xmlString;
		}
		catch (Exception exception)
		{
			return "<error><badParams> CAF Rejected</badParams></error>";
		}
		
	}
	
	/**
	 * Only leaf elements reach the validator, each as its own name and text. Inner elements count
	 * only through their leaves.
	 */
	private void validateElement(Element ele, xmlValidator val) throws Exception
	{
		List eList = ele.elements();
		int listSize = eList.size();
		Element eTag;
		
		if ( listSize > 0 )
		{
			for (int index = 0; index < listSize; index++)
			{
				eTag = (Element) eList.get(index);
				validateElement(eTag, val);			
			}
		}
		else
		{
			String sName = ele.getName();
			String sValue = ele.getText();
			if ( sValue != null)
			{
				try
				{
					val.buildInputData(sName, sValue);
				}
				catch (Exception exception)
				{
					System.out.println(exception.getMessage());
					// The exception is rethrown so validateXML returns the rejection document.
					throw exception;
				}
			}
		}
	}
}
