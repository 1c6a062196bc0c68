/*
 * Stand-in for the server's configuration service: the server is not to be had. It reads the XML
 * file named by the system property ccl.config; stubs/ccl-config.xml is one.
 */
package com.norbevia.cclcfgapi;

import java.io.File;
import java.io.FileNotFoundException;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Hands out the configuration. Its file holds a root element whose children are the sections, each
 * with a name attribute.
 */
public class CCLConfigurationFactory {

	/**
	 * @return the configuration, read by its init()
	 */
	public static ICCLConfiguration getInstance() {
		return new FileConfiguration();
	}

	/**
	 * The configuration read from the file named by the system property ccl.config.
	 */
	static class FileConfiguration implements ICCLConfiguration {

		private Element m_root = null;

		public void init() throws Exception {
			String path = System.getProperty("ccl.config");
			if (path == null || !new File(path).isFile()) {
				throw new FileNotFoundException("No configuration file in ccl.config: " + path);
			}
			m_root = new SAXReader().read(new File(path)).getRootElement();
		}

		public Element getValueElement(String section, boolean bCreate) {
			for (Element element : m_root.elements()) {
				if (section.equals(element.attributeValue("name"))) {
					return element;
				}
			}
			return null;
		}
	}
}
