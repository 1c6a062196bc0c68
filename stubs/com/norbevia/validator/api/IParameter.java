/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

/**
 * A named parameter and its values.
 */
public interface IParameter {

	/**
	 * @return the parameter's name
	 */
	String name();

	/**
	 * @return the parameter's values
	 */
	String[] values();

	/**
	 * @param values
	 *            the parameter's new values
	 */
	void setValues(String[] values);
}
