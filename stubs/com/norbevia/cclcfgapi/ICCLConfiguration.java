/*
 * Stand-in for the server's configuration service: the server is not to be had. It reads the XML
 * file named by the system property ccl.config; stubs/ccl-config.xml is one.
 */
package com.norbevia.cclcfgapi;

import org.dom4j.Element;

/**
 * The server's configuration, in sections.
 */
public interface ICCLConfiguration {

	/**
	 * Reads the configuration.
	 * 
	 * @throws Exception
	 *             when the configuration cannot be read
	 */
	void init() throws Exception;

	/**
	 * @param section
	 *            the section's name
	 * @param bCreate
	 *            not used by the stand-in
	 * @return the section's element, whose children are its parameters; null when there is none
	 */
	Element getValueElement(String section, boolean bCreate);
}
