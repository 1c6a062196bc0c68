package com.norbevia.drill.utility;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.validator.api.Document;
import com.norbevia.validator.api.IParameter;
import com.norbevia.validator.api.IParameterUpdater;
import com.norbevia.validator.api.ValidatorException;
import com.norbevia.validator.api.ValidatorFactory;
import com.norbevia.validator.api.VerifyException;
import com.norbevia.validator.api.VerifySession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.xml.sax.SAXException;

/**
 * The xmlValidator class accepts a list of parameters, reads in the validation_rules XML 
 * and returns true if all input parameters passed validation, otherwise throws.
 * 
 *
 */
public class xmlValidator {

	private HashMapParameter m_hmParameters = new HashMapParameter ();

	private final static String VALIDATION_RESOURCE = "com/norbevia/drill/utility/validation_rules.xml";
	private final static String VALIDATION_NAMESPACE = "urn:norbevia:drill";
    private static ValidatorFactory m_factory = null;
    private static boolean m_bCafEnabled = false;

	
	/**
	 * The factory and CAF flag are static, so every instance shares them, and each init() call
	 * builds a new factory that replaces the previous one.
	 */
	private static void start() {
		try {
			// Initialize the ValidatorFactory
			m_factory = ValidatorFactory.newInstance();
			// Turn on factory option 0
			m_factory.put(0, true);

			// Initialise the CAF settings
			ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
			cclConfig.init();
			// Check to see if CAF is enabled.
			getCAFConfig(cclConfig); 

		} catch (ValidatorException ve) {
			ve.printStackTrace();
			System.out.println("xmlValidator::init() - ValidatorFactory initialisation failed.");
		}
		catch (Exception ce) {
			// A configuration failure is only logged, so the factory created above stays usable
			// and the flag keeps its previous value.
			System.out.println("xmlValidator::init() - CCLConfiguration initialization failed.");
		}
	}
    
	public void buildInputData (String id, String value) throws ParserConfigurationException, SAXException, IOException {
		// A repeated id overwrites the earlier value, so each name carries one value.
		m_hmParameters.put(id, value);
	}
	
	public IParameterUpdater getInputData() {
		return m_hmParameters;
	}

	/**
	 * This must run before validate(), which otherwise dereferences a null factory. Once set to
	 * true, the flag is never reset to false here.
	 */
	public boolean init() {
    	start();
    	return m_bCafEnabled;
    }

    // Get the CAF settings
	private static void getCAFConfig(
			ICCLConfiguration cclConfig)
	{
		try {
			String sSection = "CAF"; 
			
			Element topCCL = cclConfig.getValueElement(sSection, false);
			// A missing CAF section leaves the flag unchanged.
			if (topCCL == null) {
				System.out.println("xmlValidator::() - CAF Configuration could not be found");
				return;
			}

			/* Parameters live in the CRN namespace */
			String CRN_PARAMETER_TAG = "parameter";
			Namespace nsCRN = new Namespace("crn","http://developer.norbevia.com/schemas/crconfig/1/");
			QName qnParameter = new QName(CRN_PARAMETER_TAG, nsCRN);

			List parameterElementList = topCCL.elements(qnParameter);
			int length = parameterElementList.size();
			for (int loop = 0; loop < length; loop++) {
				Element parameterNode = (Element) parameterElementList.get(loop);
				// Check for its name
				Attribute nameAttr = (Attribute) parameterNode.selectSingleNode("@name");
				// A parameter without a name attribute throws here, and the catch below then skips
				// all remaining parameters.
				if (nameAttr.getValue().equals("caf_enabled")) {
					// Retrieve the value node
					Element valueNode = (Element) parameterNode.selectSingleNode("./crn:value");
					// The match is exact and case-sensitive, and the loop stops at the first
					// enabled entry.
					if (valueNode.getText().equals("true")) {
						m_bCafEnabled =  true;
						return;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("xmlValidator::getCAFConfig() - CAF settings could not be loaded");
		}
	}
    
	/*
	 * Validate the built-in parameter against the validation_rules
	 */
	public boolean validate() throws Exception {
	
		/* Retrieve our input data */
		IParameterUpdater input_data = getInputData();

		try {

	    	/* Create a document */
			Document doc = m_factory.createDocument();

			// Attempt to load validation rules from the namespace registry
			if (!doc.loadFromNamespace(VALIDATION_NAMESPACE)) {

				// Load validation rules from the bundled resource
				ClassLoader cl = xmlValidator.class.getClassLoader();
				// If the resource is absent, the stream is null and the reader constructor throws
				// a NullPointerException, which neither handler below catches.
				InputStream is = cl.getResourceAsStream(VALIDATION_RESOURCE);
				try (Reader isr = new InputStreamReader(is)) {
					doc.loadFromXML(isr);
				}
			}

			/* Create a verification session */
			VerifySession session = m_factory.createVerifySession(doc);

			/* Apply the validation to the input data */
			session.verify(input_data);
			
			// The result is true only when verify() does not throw. Every verification failure
			// becomes an Exception prefixed with "CAF: ".
			return true;
		
		} catch (VerifyException e) {
		
			System.out.println("\nxmlValidator::validate() - Verify Exception " + e.getMessage());
			throw new java.lang.Exception("CAF: " + e.getLocalizedMessage());
			
		} catch (ValidatorException e) {
		
			System.out.println("\nxmlValidator::validate() - Validator Exception " + e.getMessage());
			throw new java.lang.Exception("CAF: " + e.getMessage());
		}
	}
	
	/*
	 * The following code forms an interface for the parameters, presently just
	 * using a HashMap to store the parameters.
	 */
	
	/*
	 * The IParameterUpdater Implementation for our Parameter Storage
	 */

	public class HashMapParameter implements IParameterUpdater {

		private Iterator m_iterator = null;
		private HashMap m_hashMap;
		
		/* Parameter Class */
		class Parameter implements IParameter {

			private String m_name = null;
			private String[]  m_values = null;
			Parameter (Map.Entry entry) {
				m_name = (String)entry.getKey();
				m_values = new String[1];
				m_values[0] = (String)entry.getValue();
			}
			
			public String name() {
				return m_name;			
			}

			public String[] values() {

			return m_values;
			}
			
			/*
			 * Not required for CAF
			 */
			public void setValues(String[] values) {		
			}
		}

		
		public HashMapParameter() {
			m_hashMap = new java.util.HashMap ();
		}
		
		public void put(String name, String value) {

			m_hashMap.put(name, value);
		}

		public boolean hasNext () {

			/* Populate the iterator if necessary */

			if (m_iterator == null) {
				// The iterator is created lazily, so next() must follow hasNext(). Calling put()
				// during a pass makes the HashMap iterator fail, and its order is unspecified.
				m_iterator = m_hashMap.entrySet().iterator();
			}
				
			return m_iterator.hasNext();
		}
        
		public IParameter next() {

			Map.Entry entry = (Map.Entry)m_iterator.next();	

			return new Parameter (entry);
		}	
		
		public void reset() {

			// This makes the following hasNext() begin a fresh pass over the current entries.
			m_iterator = null;
		}
	}

	public static void main (String[] args) {
	}
}
