/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

/**
 * The validator could not be set up or could not read its rules.
 */
public class ValidatorException extends Exception {

	public ValidatorException(String message) {
		super(message);
	}
}
