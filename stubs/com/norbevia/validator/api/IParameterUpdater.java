/*
 * Stand-in for the CAF validator API: the validator is not to be had. Only the members that the
 * drill utility calls.
 */
package com.norbevia.validator.api;

/**
 * A pass over the parameters to verify.
 */
public interface IParameterUpdater {

	/**
	 * @return whether the pass has another parameter
	 */
	boolean hasNext();

	/**
	 * @return the next parameter of the pass
	 */
	IParameter next();

	/**
	 * Starts a new pass.
	 */
	void reset();
}
