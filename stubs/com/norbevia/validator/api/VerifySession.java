/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

/**
 * Verifies parameters against a rule document.
 */
public class VerifySession {

	private Document m_doc;

	VerifySession(Document doc) {
		m_doc = doc;
	}

	/**
	 * Checks every value of every parameter against the rules that are for it.
	 * 
	 * @param parameters
	 *            the parameters, walked from a new pass
	 * @throws VerifyException
	 *             naming the first parameter with a value that fails a rule
	 */
	public void verify(IParameterUpdater parameters) throws VerifyException {
		parameters.reset();
		while (parameters.hasNext()) {
			IParameter parameter = parameters.next();
			for (String value : parameter.values()) {
				for (Document.Rule rule : m_doc.m_rules) {
					if ((rule.name == null || rule.name.equals(parameter.name()))
							&& !rule.pattern.matcher(value).matches()) {
						throw new VerifyException("Parameter " + parameter.name() + " failed validation");
					}
				}
			}
		}
	}
}
