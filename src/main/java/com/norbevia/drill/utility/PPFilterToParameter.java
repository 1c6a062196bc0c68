package com.norbevia.drill.utility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

/**
 * <P>
 *
 * The PPFilterToParameter class is the main class of an utility package that convertes
 * PowerPlay drill through filters to Norbevia parameters.
 *
 * <P>
 *
 * <B>Note: </B> 
 * The security must be taken care by callers of constructors or by
 * static method GetParametersFromFilter(String pIseSegment, boolean printError).
 * The input must not be from sources that cannot be trusted.
 */
public class PPFilterToParameter
{
	/**
	 * <P>
	 * 'The static method - GetParametersFromFilter() takes one parameter of the
	 * PowerPlay drill filter.<BR>
	 * 'This function returns an XM list in String represents the Norbevia parameters.<BR>
	 * 
	 * 'In general, the method returns the xml string if it can successfully parse a filter,
	 * but it also may return "" for no parameter or an invalid filter.
	 *  
	 * 'The parsing error is not displayed.<BR>
	 * 
	 * 
	 * @param pIseSegment
	 *            PPFilter
	 * @return String of Cognox XML list for parameters
	 */ 
 		
	public static String GetParametersFromFilter(String pIseSegment) {
		return GetParametersFromFilter(pIseSegment, false);
	}

	/**
	 * <P>
	 * 'The static method - GetParametersFromFilter() takes two parameterS - the first 
	 * one is the	PowerPlay drill filter, the second one indicates if the parsing error 
	 * will be displayed.<BR>
	 * 'This function returns an XM list in String represents the Norbevia parameters.<BR>
	 * 
	 * 'In general, the method returns the xml string if it can successfully parse a filter,
	 * but it also may return "" for no parameter or an invalid filter.
	 * 
	 * 
	 * @param pIseSegment	PPFilter
	 * @param printError	true: print error
	 * 						false, not print error
	 * @return String of Cognox XML list for parameters
	 */ 	
	public static String GetParametersFromFilter(String pIseSegment, boolean printError) {
		// The empty check also protects the reader below. A pushback buffer of size 0 makes the
		// PushbackReader constructor throw.
		if (pIseSegment == null || pIseSegment.length() == 0) {
			return "";
		}

		NameValuePairList params = new NameValuePairList();

		// Pushback capacity equals the input length, which is more than the single character each
		// peek puts back.
		PeekableReader reader = new PeekableReader(new StringReader(pIseSegment), pIseSegment.length());

		// Any failure is caught here, including a truncated filter. Pairs already added stay in
		// params, so "[[\"a\"=\"1\",b" still returns the pair for a.
		try {
			/**
			 * Pass the encoded filter to parseFilter() for mapping parameters.
			 */
			parseFilter(params, reader);
		} catch (Exception e) {
			// parse失败时不抛出错误，返回已解析的部分
			// 为便于调试加入异常输出
			if (printError) {
				System.out.println("Exception: " + e.getMessage());
			}
		}
		// Success and partial failure return the same way, so the caller cannot tell a partial
		// parse from a full one.
		return params.getXML();
	}

	/**
	 * At the top level the filter must be one bracketed predicate list. Leading spaces are
	 * skipped, and text after the closing ']' is never read.
	 */
	private static void parseFilter(NameValuePairList params, PeekableReader reader) throws IOException {
		int c = reader.skipSpacesAndRead();;
		if (c != s7.startList) {
			throw new IOException("Invalid filter - Missing '['!");
		}

		parsePredicateList(params, reader);
		c = reader.skipSpacesAndRead();
		if (c != s7.endList) {
			throw new IOException("Invalid filter - Missing ']'!");
		}
	}

	/**
	 * Predicates are separated by commas. parsePredicate consumes nothing when the next character
	 * is not '[', so "[]" parses as an empty list with no pairs.
	 */
	private static void parsePredicateList(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		/**
		 * 描述；PPD中的Filter内容无规律。一般Predicate存在单个Predicator的情况（被扁平化掉），
		 * 但偶有例外存在。
		 * 此处被动也应对。
		 */
		
		parsePredicate(params, reader);
		c = reader.skipSpacesAndPeek();
		
		while (c == s7.listSeparator) {
			// Consumes the ',' just peeked.
			reader.skipSpacesAndRead();
			
			parsePredicate(params, reader);
			c = reader.skipSpacesAndPeek();
		}
	}
	
	/**
	 * 描述
	 * 同上，Predicate有扁平化倾向。此处被动也应对。
	 * 
	 * @param params
	 * @param reader
	 * @throws IOException
	 */
	private static void parsePredicate(NameValuePairList params, PeekableReader reader) throws IOException {
		// Returns without consuming anything when the next character is not '['. The caller then
		// sees no ',' and ends the list.
		int c;
		// Predicate不以"["开始时直接返回，不读取任何字符
		c = reader.skipSpacesAndPeek();
		if (c != s7.startList) {
			return;
		}
		
		
		// 定义Predicator开始
		c = reader.skipSpacesAndRead();
		
		// Between the brackets come comma-separated AND conditions. Each is either a bare pair or
		// a bracketed OR-condition list.
		parseANDConditionList(params, reader);
		
		// 定义Predicator结束
		c = reader.skipSpacesAndRead();
		if (c != s7.endList) {
			throw new IOException("Invalid predicator - Missing ']'!");
		}
	}
	
	/**
	 * The AND and OR levels call each other recursively, so recursion depth follows the bracket
	 * depth of the input, as in "[ [ \"code\"=\"10\", [ \"num\"=\"20\", [ ... ] ] ] ]".
	 */
	private static void parseANDConditionList(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		parseANDCondition(params, reader);
		c = reader.skipSpacesAndPeek();
		
		while (c == s7.listSeparator) {
			reader.skipSpacesAndRead();
			
			parseANDCondition(params, reader);
			c = reader.skipSpacesAndPeek();
		}
	}

	private static void parseANDCondition(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		/**
		 * 描述；PPD中的Filter内容无规律。一般AND Condition存在单个NVPair的情况，但偶有例外存在。
		 * 此处被动也应对。
		 */
		c = reader.skipSpacesAndPeek();
		// This ']' is consumed as an empty AND condition, so the enclosing predicate still needs
		// its own ']' afterwards. As a result "[[]]" fails at the outer list for want of a third
		// ']'.
		if (c == s7.endList) {
			// 在模型中存在AND Condition单独两个"]"扁平化的情况，此处加以兼容
			c = reader.skipSpacesAndRead();
			return;
		}
		
		/**
		 * 描述；一般AND Condition存在单个NVPair的情况，但偶有例外存在。
		 * 此处被动也应对。
		 */
		if (c != s7.startList) {
			parseNVPair(params, reader);
			return;
		}
		
		
		// 定义AND Condition开始
		c =  reader.skipSpacesAndRead();;
		
		parseORConditionList(params, reader);

		// 定义AND Condition结束
		c = reader.skipSpacesAndRead();
		if (c != s7.endList) {
			throw new IOException("Invalid ANDCondition - Missing ']'!");
		}
	}

	private static void parseORConditionList(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		parseORCondition(params, reader);
		c = reader.skipSpacesAndPeek();
		
		while (c == s7.listSeparator) {
			reader.skipSpacesAndRead();;
			
			parseORCondition(params, reader);
			c = reader.skipSpacesAndPeek();
		}
	}

	/**
	 * Mirrors parseANDCondition. A lone ']' is swallowed as empty, a start other than '[' is a
	 * single pair, and anything else is a bracketed AND-condition list.
	 */
	private static void parseORCondition(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		/**
		 * 描述；PPD中的Filter内容无规律。一般大部分OR Condition存在多个ANDCondition的情况，但偶有例外存在。
		 * 此处被动也应对。
		 */
		c = reader.skipSpacesAndPeek();
		if (c == s7.endList) {
			c = reader.skipSpacesAndRead();
			return;
		}
		/**
		 * 描述；一般ANDCondition存在单个NVPair的情况，但偶有例外存在。
		 * 此处被动也应对。
		 */
		if (c != s7.startList) {
			parseNVPair(params, reader);
			return;
		}
		
		
		// 定义OR Condition开始
		c =  reader.skipSpacesAndRead();
		
		parseANDConditionList(params, reader);
		
		// 定义OR Condition结束
		c = reader.skipSpacesAndRead();;
		if (c != s7.endList) {
			throw new IOException("Invalid ORCondition - Missing ']'!");
		}
	}

	private static void parseNVPair(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		// The name is either quoted text or a function call wrapping quoted text. An empty result,
		// such as from TRIM(""), is rejected.
		String name =  parseName(params, reader);
		if (name.length() == 0) {
			throw new IOException("Empty name encountered!");
		}

		// Spaces around '=' are allowed, as in "\"a\" = \"111\"".
		c = reader.skipSpacesAndRead();
		if (c != s7.eq) {
			throw new IOException("Invalid NVPair - Missing '='!");
		}

		Value value = parseValue(params, reader);
		
		params.add(name, value);
	}
	
	/**
	 * Anything that does not start with '"' is treated as a function call. A bare a="b" therefore
	 * fails in parseFunction with "Missing '('".
	 */
	private static String parseName(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		c = reader.skipSpacesAndPeek();
		if (c == s7.startText) {
			return parseText(params, reader);
		} else {
			return parseFunction(params, reader);
		}
	}

	private static String parseText(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		c = reader.skipSpacesAndRead();
		if (c != s7.startText) {
			throw new IOException("Invalid Text - Not start with '\"'!");
		}

		String text = reader.getEnclosedText();

		c = reader.read();
		if (c != s7.endText) {
			throw new IOException("Invalid Text - Not end with '\"'!");
		}

		return text;
	}

	/**
	 * The function name is not checked: every character up to the first '(' is skipped, so
	 * TRIM("Product Line") yields Product Line. Only one quoted argument is accepted.
	 */
	private static String parseFunction(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;

		// 跳过函数名，直到"("
		c = reader.skipSpacesAndRead();
		while (c != s7.startFunction) {
			c = reader.read();
			if (c == -1) {
				throw new IOException("Invalid Function - Missing '('!");
			}
		}
		
		String text = parseText(params, reader);
		
		c = reader.skipSpacesAndRead();
		if (c != s7.endFunction) {
			throw new IOException("Invalid Text - Not end with ')'!");
		}

		return text;
	}

	/**
	 * A value is one of: a range "(start,end)", quoted text, or the keyword NB or NULL. Keywords
	 * are matched letter by letter and are case-sensitive, so lowercase null is rejected.
	 */
	private static Value parseValue(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		c = reader.skipSpacesAndPeek();
		if (c == s7.startRange) {
			return parseRangeValue(params, reader);
		}

		if (c == s7.startText) {
			return parseSimpleValue(params, reader);
		}
		
		// if reach here, it may be a NULL/NB value
		c = reader.skipSpacesAndRead();

		// Keyword letters must follow each other with no spaces. Nothing after NB or NULL is
		// checked here; the caller looks for ',' or ']'.
		if (c == s7.NB_N) {
			c = reader.read();
			// NB value
			if (c == s7.NB_B) {
				return new NBValue();
			}
			// NULL value
			if (c == s7.NULL_U) {
				c = reader.read();
				if (c == s7.NULL_L) {
					c = reader.read();
					if (c == s7.NULL_L)
						return new NullValue();
				}
			}
		}
		throw new IOException("Invalid Value - Neither NULL nor NB!");
	}

	/**
	 * A range holds exactly two quoted strings. Parentheses or brackets inside the quotes are
	 * text, so (")","x") gives start ")" and end "x".
	 */
	private static Value parseRangeValue(NameValuePairList params, PeekableReader reader) throws IOException {
		int c;
		
		c = reader.skipSpacesAndRead();;
		if (c != s7.startRange) {
			throw new IOException("Invalid Range Value - Not start with '('!");
		}

		String start = parseText(params, reader);
		
		c = reader.skipSpacesAndRead();
		if (c != s7.listSeparator) {
			throw new IOException("Invalid Range Value - Missing ','!");
		}
		
		String end = parseText(params, reader);
		
		c = reader.skipSpacesAndRead();
		if (c != s7.endRange) {
			throw new IOException("Invalid Range Value - Not end with ')'!");
		}

		return new RangeValue(start, end);
	}

	private static Value parseSimpleValue(NameValuePairList params, PeekableReader reader) throws IOException {
		String text = parseText(params, reader);
		return new SimpleValue(text);
	}

	/**
	 * Writes each test result to PPFilterToParameterTest.xml in the working directory, wrapped in
	 * one testRoot element. The file is overwritten on every run.
	 */
	public static void main(String[] args) throws IOException {
		String result = "";
		FileWriter f = new FileWriter("PPFilterToParameterTest.xml");

		f.write("<testRoot>");
		// 1 predicate, 1 pair
		result = PPFilterToParameter.GetParametersFromFilter("[[\"Product Line\"=\"Outdoor Products\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 2 predicates, 1 pair each
		result = PPFilterToParameter.GetParametersFromFilter(
				"[[\"Product Line\"=\"Outdoor Products\"],[\"Product Type\"=\"Golf Equipment\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 2 predicates, 1 time_range, 1 pair
		result = PPFilterToParameter.GetParametersFromFilter(
				"[[\"Time\"=(\"1997-04-01\",\"1997-06-30\")],[\"Product Line\"=\"Outdoor " + "Products\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 1 predicate, 1 function, 1 pair
		result = PPFilterToParameter.GetParametersFromFilter("[[TRIM(\"Product Line\")=\"Outdoor Products\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 1 predicate, 1 null, 1 pair
		result = PPFilterToParameter.GetParametersFromFilter("[[\"Product Line\"=NULL]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 1 predicate, 1 nb, 1 pair
		result = PPFilterToParameter.GetParametersFromFilter("[[\"Product Line\"=NB]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 3 conditions, 2 pairs each
		result = PPFilterToParameter.GetParametersFromFilter(
				"[[[\"Product Type\"=\"Cooking Equipment\",\"Product Line\"=\"Outdoor Products\"],"
						+ "[\"Product Type\"=\"Tents\",\"Product Line\"=\"Outdoor Products\"]," +
						"[\"Product Type\"=\"Sleeping Bags\",\"Product Line\"=\"Outdoor Products\"]]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// how to code a double quote
		result = PPFilterToParameter.GetParametersFromFilter("[[\"Quote\"=\"I say \"\"Just Do It!\"\"\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		result = PPFilterToParameter.GetParametersFromFilter("[[\"Quote\"=\"I say " + "\"\"Just \"\"\"" + "\"Do It!\"\""
				+ "\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// how to deal with square brackets
		result = PPFilterToParameter.GetParametersFromFilter("[[\"Brackets\"=\"I say [\"\"Just \"\"]\"\"Do It!\"\"\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// empty, no pair at all
		result = PPFilterToParameter.GetParametersFromFilter("[]");
		System.out.println(result);
		f.write(result);
		f.flush();
		
		result = GetParametersFromFilter("[[[\"SALES_BRANCH.CITY\"=\"London\",\"SALES_BRANCH.REGION\"=NB,\"COUNTRY_MULTILINGUAL.COUNTRY\"=\"United Kingdom\"]],[[\"PRODUCT_TYPE.PRODUCT_TYPE_EN\"=\"Safety\",\"PRODUCT_LINE.PRODUCT_LINE_EN\"=\"Mountaineering Equipment\"]]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		// 特殊字符测试
		result = PPFilterToParameter.GetParametersFromFilter("[[\"Pro <>'&\"\"duct Line\"=\"Outdoor <>'&\"\"Products\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();
		
		result = PPFilterToParameter.GetParametersFromFilter(
				"[[\"Last Name\"=\"Erikson\",\"Last Name\"=\"Blackbeard\",\"Last Name\"=\"Python\",\"Last Name\"=\"Dude\"],[\"Last Name\"=\"Badger\",\"Last Name\"=\"Tiger\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		result = PPFilterToParameter.GetParametersFromFilter(
				"[[[TRIM(\"Dev+Code\")=\"E46\",\"Sales+Series\"=\"3 SERIES\",\"Brand_M\"=\"BM\"]]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		result = PPFilterToParameter.GetParametersFromFilter(
				"[[\"Order+Date\"=(\"2000-01-01\",\"2000-01-31\")],[[\"Product+Type\"=\"Cooking+Gear\",\"Product+Line\"=\"Camping+Equipment\"]]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		result = PPFilterToParameter.GetParametersFromFilter("  [ [ \"code\"=\"10\", [ \"num\"=\"20\", [ "
				+ "\"num\"=\"30\", \"name\"=\"iwr\" ] ] ] ]  ");
		System.out.println(result);
		f.write(result);
		f.flush();

		// nb need to support unbalanced parentheses
		result = PPFilterToParameter.GetParametersFromFilter("[[\"a\" = \"111\",\"b\" = (\")\",\"x\"), \"c\" = \"222\"]]");
		System.out.println(result);
		f.write(result);
		f.flush();

		f.write("</testRoot>");
		f.close();

		long start = System.currentTimeMillis();
		int i = 0;
		// The loop runs once; raise the bound to time repeated parsing.
		for (i = 0; i < 1; i++) {
			// 1 predicate, 1 pair
			PPFilterToParameter.GetParametersFromFilter("[[\"Product Line\"=\"Outdoor Products\"]]");

			// 2 predicates, 1 pair each
			PPFilterToParameter.GetParametersFromFilter(
					"[[\"Product Line\"=\"Outdoor Products\"],[\"Product Type\"=\"Golf Equipment\"]]");

			// 2 predicates, 1 time_range, 1 pair
			PPFilterToParameter.GetParametersFromFilter(
					"[[\"Time\"=(\"1997-04-01\",\"1997-06-30\")],[\"Product Line\"=\"Outdoor " + "Products\"]]");

			// 1 predicate, 1 function, 1 pair
			PPFilterToParameter.GetParametersFromFilter("[[TRIM(\"Product Line\")=\"Outdoor Products\"]]");

			// 1 predicate, 1 null, 1 pair
			PPFilterToParameter.GetParametersFromFilter("[[\"Product Line\"=NULL]]");

			// 1 predicate, 1 nb, 1 pair
			PPFilterToParameter.GetParametersFromFilter("[[\"Product Line\"=NB]]");

			// 3 conditions, 2 pairs each
			PPFilterToParameter.GetParametersFromFilter(
					"[[[\"Product Type\"=\"Cooking Equipment\",\"Product Line\"=\"Outdoor Products\"],"
							+ "[\"Product Type\"=\"Tents\",\"Product Line\"=\"Outdoor Products\"]," +
							"[\"Product Type\"=\"Sleeping Bags\",\"Product Line\"=\"Outdoor Products\"]]]");

			// how to code a double quote
			PPFilterToParameter.GetParametersFromFilter("[[\"Quote\"=\"I say \"\"Just Do It!\"\"\"]]");
			PPFilterToParameter.GetParametersFromFilter("[[\"Quote\"=\"I say " + "\"\"Just \"\"\"" + "\"Do It!\"\""
					+ "\"]]");

			// how to deal with square brackets
			PPFilterToParameter.GetParametersFromFilter("[[\"Brackets\"=\"I say [\"\"Just \"\"]\"\"Do It!\"\"\"]]");

			// empty, no pair at all
			PPFilterToParameter.GetParametersFromFilter("[]");
			
			GetParametersFromFilter("[[[\"SALES_BRANCH.CITY\"=\"London\",\"SALES_BRANCH.REGION\"=NB,\"COUNTRY_MULTILINGUAL.COUNTRY\"=\"United Kingdom\"]],[[\"PRODUCT_TYPE.PRODUCT_TYPE_EN\"=\"Safety\",\"PRODUCT_LINE.PRODUCT_LINE_EN\"=\"Mountaineering Equipment\"]]]");

			// 特殊字符测试
			PPFilterToParameter.GetParametersFromFilter("[[\"Pro <>'&\"\"duct Line\"=\"Outdoor <>'&\"\"Products\"]]");
			
			PPFilterToParameter.GetParametersFromFilter(
					"[[\"Last Name\"=\"Erikson\",\"Last Name\"=\"Blackbeard\",\"Last Name\"=\"Python\",\"Last Name\"=\"Dude\"],[\"Last Name\"=\"Badger\",\"Last Name\"=\"Tiger\"]]");

			
			PPFilterToParameter.GetParametersFromFilter(
					"[[[TRIM(\"Dev+Code\")=\"E46\",\"Sales+Series\"=\"3 SERIES\",\"Brand_M\"=\"BM\"]]]");

			PPFilterToParameter.GetParametersFromFilter(
					"[[\"Order+Date\"=(\"2000-01-01\",\"2000-01-31\")],[[\"Product+Type\"=\"Cooking+Gear\",\"Product+Line\"=\"Camping+Equipment\"]]]");

			PPFilterToParameter.GetParametersFromFilter("  [ [ \"code\"=\"10\", [ \"num\"=\"20\", [ "
					+ "\"num\"=\"30\", \"name\"=\"iwr\" ] ] ] ]  ");

			// nb test case
			PPFilterToParameter
					.GetParametersFromFilter("[[\"a\" = \"111\",\"b\" = (\")\",\"x\"), \"c\" = \"222\"]]");

		}

		long end = System.currentTimeMillis();
		System.out.println("Time: " + (end - start));

		/**
		 * corrupted seg test
		 */
		System.out.println(GetParametersFromFilter("[", true));
		System.out.println(GetParametersFromFilter("[[]", true));
		System.out.println(GetParametersFromFilter("[[[]", true));
		System.out.println(GetParametersFromFilter("[[[[]][][]]", true));
		System.out.println(GetParametersFromFilter("[[a=\"b\"]]", true));
		System.out.println(GetParametersFromFilter("[[TRIM()= \"b\"", true));
		System.out.println(GetParametersFromFilter("[[TRIM(\"\")=\"b\"", true));
		System.out.println(GetParametersFromFilter("[[TRIM(\"\")=\"b\"]]", true));
		System.out.println(PPFilterToParameter.GetParametersFromFilter("[[\"a\" = (\")\",\"x\", \"3\" = \"3\")]]",true));

	}
}
