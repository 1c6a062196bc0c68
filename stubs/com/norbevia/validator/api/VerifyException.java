/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

/**
 * A parameter value failed the rules.
 */
public class VerifyException extends Exception {

	public VerifyException(String message) {
		super(message);
	}
}
