/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

/**
 * Creates rule documents and the sessions that verify parameters against them.
 */
public class ValidatorFactory {

	/**
	 * @return a new factory
	 * @throws ValidatorException
	 *             when the validator cannot be set up
	 */
	public static ValidatorFactory newInstance() throws ValidatorException {
		return new ValidatorFactory();
	}

	/**
	 * Sets a factory option. The stand-in has no options, so this changes nothing.
	 * 
	 * @param option
	 *            the option's number
	 * @param value
	 *            its value
	 */
	public void put(int option, boolean value) {
	}

	/**
	 * @return a new, empty rule document
	 */
	public Document createDocument() {
		return new Document();
	}

	/**
	 * @param doc
	 *            the rules to verify against
	 * @return a new session verifying against the rules
	 */
	public VerifySession createVerifySession(Document doc) {
		return new VerifySession(doc);
	}
}
