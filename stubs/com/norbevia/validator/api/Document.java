/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A set of rules. The rules XML is a list of rule elements, each with a pattern attribute, a
 * regular expression that a value must match whole, and an optional name attribute, the parameter
 * that it is for; a rule with no name is for all parameters.
 */
public class Document {

	/**
	 * A rule: the parameter it is for (null for all) and the pattern a value must match.
	 */
	static class Rule {
		String name;
		Pattern pattern;
	}

	List<Rule> m_rules = new ArrayList<Rule>();

	/**
	 * The stand-in keeps no registry of rule namespaces.
	 * 
	 * @param namespace
	 *            the namespace of the rules
	 * @return false: no rules were loaded
	 */
	public boolean loadFromNamespace(String namespace) {
		return false;
	}

	/**
	 * Reads the rules.
	 * 
	 * @param reader
	 *            the rules XML
	 * @throws ValidatorException
	 *             when the rules cannot be read
	 */
	public void loadFromXML(Reader reader) throws ValidatorException {
		try {
			for (Element element : new SAXReader().read(reader).getRootElement().elements("rule")) {
				Rule rule = new Rule();
				rule.name = element.attributeValue("name");
				rule.pattern = Pattern.compile(element.attributeValue("pattern"));
				m_rules.add(rule);
			}
		} catch (DocumentException e) {
			throw new ValidatorException("Rules could not be read: " + e.getMessage());
		}
	}
}
