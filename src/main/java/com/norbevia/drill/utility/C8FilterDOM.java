/*
 * Builds an edit specification filter as a namespace-aware DOM document and turns it into XML
 * text. One instance owns one document: call createRootNodes first, pass the actions element it
 * returns to createRootExpression, then attach predicate trees to the expression it returns.
 * Predicate trees are built with createNVPair and createANDOperator or createOROperator.
 * writeXmlToString serializes the finished document. Every element comes from the same document in
 * the es namespace, so parts made by one instance can be combined with each other.
 */
package com.norbevia.drill.utility;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class C8FilterDOM {
	
	/*
	 * Here are the Norbevia DOM elements/namespaces to be used in XML
	 * 
	 */
	public static class es {
		
		public static final String actions = "es:actions";
		/**
		 * These operator ids are not tag names; they become the text of the es:name child of an
		 * es:operator element.
		 */
		public static final String andOperator = "operators#and";
		public static final String arguments = "es:arguments";
		public static final String argument = "es:argument";
		public static final String dataItem = "es:dataItem";
		public static final String editSpecification = "es:editSpecification";
		
		public static final String end = "es:end";
		public static final String expression = "es:expression";
		public static final String filter = "es:filter";
		public static final String name = "es:name";
		public static final String operator = "es:operator";
		public static final String orOperator = "operators#or";
		public static final String nullValue = "es:null";
		public static final String nullOrBlank = "es:nullOrBlank";
		public static final String range = "es:range";
		public static final String simple = "es:simple";
		public static final String start = "es:start";
		public static final String value = "es:value";

		public static final String xml_base = "xml:base";
		public static final String xml_ns_es = "xmlns:es";
		
		public static final String xml_ns_xsi = "xmlns:xsi";
		public static final String xsi_schemaLocation = "xsi:schemaLocation";
		
		public static final String xml_base_path = "http://developer.norbevia.com/schemas/editSpecification/1/";
		/**
		 * Every element created here uses this namespace, and the root declares it for the es
		 * prefix.
		 */
		public static final String esNS = "http://developer.norbevia.com/schemas/editSpecification/1/";

		public static final String xsiNS = "http://www.w3.org/2001/XMLSchema-instance";
		/**
		 * The value is the namespace URI and the schema file name, separated by a space, as
		 * xsi:schemaLocation expects.
		 */
		public static final String xml_xsi_schemaLocation_path = esNS + " EditSpecification.xsd";
	}
	
	/**
	 * Shared by every builder method; elements from another document cannot be appended to nodes
	 * created here.
	 */
	private Document c8FilterDoc = null;
	
	public C8FilterDOM () {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
			this.c8FilterDoc = builder.newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public Element createRootNodes() {
		Element esRoot = this.c8FilterDoc.createElementNS(es.esNS, es.editSpecification);
		// The es and xsi prefixes are declared as plain attributes so the serialized root carries
		// both declarations.
		esRoot.setAttribute(es.xml_ns_es, es.esNS);
		esRoot.setAttribute(es.xml_ns_xsi, es.xsiNS);
		// A DOM document allows only one root element, so a second call on the same instance
		// throws a DOMException.
		this.c8FilterDoc.appendChild(esRoot);
		
		Element esActions = addChildElement(esRoot, es.actions);
		
		return esActions;
	}
	
	/**
	 * Gives the element path editSpecification/actions/filter/expression, and the top predicate
	 * goes under the returned expression.
	 */
	public Element createRootExpression (Element esActions) {
		Element esFilter = addChildElement(esActions, es.filter);
		
		Element esExpression = addChildElement(esFilter, es.expression);

		return esExpression;
	}
	
	/**
	 * The returned operator is not attached to anything; the caller appends it to the expression
	 * or nests it as an argument. For example, (a AND b) OR c is
	 * createOROperator(createANDOperator(a, b), c).
	 */
	public Element createANDOperator(Element predicate1, Element predicate2) {
		Element eOperator = this.c8FilterDoc.createElementNS(es.esNS, es.operator);
		this.addChildElementAndContents(eOperator, es.name, es.andOperator);
		
		/*
		 * Add Arguments element to operator
		 */
		Element eArguments = this.addChildElement(eOperator, es.arguments);
		Element eArgument1 = this.addChildElement(eArguments, es.argument);
		
		/* 
		 * Add 2nd argument for 2-arg Operator
		 */
		Element eArgument2 = this.addChildElement(eArguments, es.argument);

		// Each predicate must come from this document, and appendChild moves it if it already has
		// a parent.
		eArgument1.appendChild(predicate1);
		eArgument2.appendChild(predicate2);
		
		return eOperator;
	}

	public Element createOROperator(Element predicate1, Element predicate2) {
		Element eOperator = this.c8FilterDoc.createElementNS(es.esNS, es.operator);
		this.addChildElementAndContents(eOperator, es.name, es.orOperator);
		
		/*
		 * Add Arguments element to operator
		 */
		Element eArguments = this.addChildElement(eOperator, es.arguments);
		Element eArgument1 = this.addChildElement(eArguments, es.argument);
		
		/* 
		 * Add 2nd argument for 2-arg Operator
		 */
		Element eArgument2 = this.addChildElement(eArguments, es.argument);

		eArgument1.appendChild(predicate1);
		eArgument2.appendChild(predicate2);
		
		return eOperator;
	}

	public Element addChildElement(Element eParent, String sTag) {
		Element eChild = this.c8FilterDoc.createElementNS(es.esNS, sTag);
		eParent.appendChild(eChild);
		return eChild;
	}
	
	/**
	 * The text is stored as a node, so characters such as < are escaped during serialization, not
	 * here.
	 */
	public Node setText(Element eParent, String sText) {
		Node childTxt = this.c8FilterDoc.createTextNode(sText);
		eParent.appendChild(childTxt);
		
		return childTxt;
	}

	public Element addChildElementAndContents (Element eParent, String sTag, String sContents) {
		Element eChild = this.c8FilterDoc.createElementNS(es.esNS, sTag);
		eParent.appendChild(eChild);
		
		this.setText(eChild, sContents);
		return eChild;
	}

	/**
	 * Produces es:value holding es:dataItem/es:name with the item name, and an inner es:value for
	 * the value. Like the operators, the result is detached.
	 */
	public Element createNVPair(String name, Value value) {
		Element esValue = this.c8FilterDoc.createElementNS(es.esNS, es.value);
		Element esValueDataItem = this.addChildElement(esValue, es.dataItem);
		this.addChildElementAndContents(esValueDataItem, es.name, name);
		
		Element esValueValue = this.addChildElement(esValue, es.value);
		// The Value subclass decides the contents; a NullValue adds es:null and an NBValue adds
		// es:nullOrBlank.
		value.writeValueAsDOM(esValueValue, this);
		
		return esValue;
	}
	
	
	/**
	 * Serializes the whole document with a default identity transformer. If the transform fails,
	 * the error is printed and the result is an empty string.
	 */
	public String writeXmlToString() {
         try {
             Source source = new DOMSource(this.c8FilterDoc);
             StringWriter writer = new StringWriter();
             Result result = new StreamResult(writer);
             Transformer xformer = TransformerFactory.newInstance().newTransformer();
             xformer.transform(source, result);
             return writer.toString();
         }
         catch (TransformerConfigurationException e) {
              System.out.println("TransformerConfigurationException: " + e);
         }
         catch (TransformerException e) {
              System.out.println("TransformerException: " + e);
         }
         return "";
	}
	
	
	
}
