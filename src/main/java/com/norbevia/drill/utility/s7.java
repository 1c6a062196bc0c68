/*
 * Character codes and error texts for the filter grammar that PPFilterToParameter parses; the
 * codes are ints so they compare directly with reader results, where -1 marks end of input.
 */
package com.norbevia.drill.utility;

final class s7 {
	public static final int startList = '[';
	public static final String startListError = "Invalid Series 7 filter - Missing '['!";
	public static final int endList = ']';	
	public static final String endListError = "Invalid Series 7 filter - Missing '['!";
	
	public static final int startText = '"';
	public static final String startTextError = "Invalid Series 7 Text - Not start with '" + "\"" + "'!";
	public static final int endText = '"';
	public static final String endTextError = "Invalid Series 7 Text - Not end with '" + "\"" + "'!";
	 
	/**
	 * Same character as startRange: the parser tells them apart by position, a '(' before '='
	 * opening a function name such as TRIM( and one after '=' opening a range.
	 */
	public static final int startFunction = '(';
	public static final String startFunctionError = "Invalid Series 7 Function - Missing '('!";
	public static final int endFunction = ')';
	public static final String endFunctionError = "Invalid Series 7 Function - Missing ')'!";
 
	public static final int eq = '=';
	
	public static final int startRange = '(';
	public static final String startRangeError = "Invalid Series 7 Range Value - Should start with '('!";
	public static final int endRange = ')';
	public static final String endRangeError = "Invalid Series 7 Range Value - Should end with ')'!";
	
	public static final int listSeparator = ','; 
	public static final String listSeparatorError = "Invalid Series 7 List Separator - expected ','";
	
	

	/**
	 * NULL and NB share the leading N; parseValue reads N, then B for NB or U, L, L for NULL, and
	 * fails otherwise.
	 */
	public static final int NB_N = 'N';
	public static final int NB_B = 'B';
	public static final int NULL_U = 'U';
	public static final int NULL_L = 'L';
	public static final String NB_Error = "Invalid Series 7 Value - Neither NULL nor NB!";
	
	public static final String endListError_ANDCondition = "Invalid Series 7 AND Condition - Missing ']'!";
	public static final String endListError_ORCondition = "Invalid Series 7 OR Condition - Missing ']'!";
}
