/*
 * Converts a bracketed filter string into an XML expression tree by recursive descent over one
 * shared PeekableReader, building elements through a C8FilterDOM and returning the serialized XML
 * text. CreateDOMFromFilter sets up the reader and the root nodes, then createFilter places the
 * result of createPredicateList under the root expression. Bracket levels alternate: a predicate
 * holds AND-joined conditions, a bracketed AND condition holds OR-joined conditions, and a
 * bracketed OR condition holds AND-joined conditions again, down to name/value pairs. Each parser
 * method consumes its own construct from the reader, so the calls must run in reading order. A
 * failure during conversion yields an empty string.
 */
package com.norbevia.drill.utility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Element;

public class PPFilterToC8FilterSpec
{

    /**
     * Same conversion with error printing turned off, so a malformed filter gives an empty string
     * and no console output.
     */
    public static String convertPPFilterToC8FilterSpec(String series7Filter) {
        return CreateDOMFromFilter(series7Filter, false);  
    }
    
    public static String CreateDOMFromFilter(String s7Filter, boolean printError) 
    {
        // Null or empty input returns an empty string before any reader or DOM is created. That is
        // the same value a parse failure returns, so callers cannot tell the two apart.
        if (s7Filter == null || s7Filter.length() <= 0)
            return "";

        // Input Filter: [["package_sales"."go_region.Product Line"="Outdoor Products"]]
        
        // Create a Stream Reader/Parser for the S7 Filter
        PeekableReader sReader = new PeekableReader(new StringReader(s7Filter), s7Filter.length());

        try
        {
            C8FilterDOM dom = new C8FilterDOM(); 
            // The element returned here is the parent under which createFilter places the root
            // expression.
            Element esActions = dom.createRootNodes();

            // Create the Filter's Expression Tree in the DOM
            createFilter(esActions, sReader, dom);
            
            return dom.writeXmlToString();
        }
        catch (Exception e)
        {
            // printError only controls this console line; the result is an empty string either
            // way.
            if (printError)
                System.out.println("Exception: " + e.getMessage());
            return "";
        }
    }
    
    /**
     * Builds the root expression under parent, then parses the whole predicate list into a single
     * element and appends it there.
     */
    private static void createFilter(Element parent, PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        Element esExpression = c8FilterDOM.createRootExpression(parent);

        Element esOperatorOrNVPair = createPredicateList(reader, c8FilterDOM);
        esExpression.appendChild(esOperatorOrNVPair);
    }
    
    
    private static Element createPredicateList(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        Element esPredicate1 = createPredicate(reader, c8FilterDOM);

        int c = reader.skipSpacesAndPeek();
        
        // [[], [], []]
        if (c == s7.listSeparator) {
            // Predicates are joined left-nested: for p1, p2, p3 the loop first builds AND(p1, p2),
            // promotes it, then builds AND(AND(p1, p2), p3), which is the element returned.
            Element eOperator = null;
            
            // Loop over the remaining predicates
            while (c == s7.listSeparator) {
                // Consumes the separator that was only peeked, so createPredicate starts at the
                // next predicate's opening bracket.
                reader.skipSpacesAndRead();
                Element esPredicate2 = createPredicate(reader, c8FilterDOM);
                eOperator = c8FilterDOM.createANDOperator(esPredicate1, esPredicate2);
                c = reader.skipSpacesAndPeek();
                // Promote the last operator to be the 'predicate1' for the loop.
                esPredicate1 = eOperator;
            }
            return eOperator;
        } else {
            return esPredicate1;
        }
    }
    
    private static Element createPredicate(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {    
        Element eReturn = null;

        int c = reader.skipSpacesAndPeek();
        
        // The opening bracket is consumed here and its matching closing bracket after the
        // contents, which are parsed as an AND-joined condition list. Any other first character
        // leaves eReturn null.
        if (c == s7.startList) {
            c = reader.skipSpacesAndRead();
            eReturn = createANDConditionList(reader, c8FilterDOM);
            c = reader.skipSpacesAndRead();
            if (c != s7.endList)
                throw new IOException(s7.endListError);
        }
        
        return eReturn;
    }

    private static Element createANDConditionList(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        // [ condition1, condition2, ...]
        Element eChild1 = createANDCondition(reader, c8FilterDOM);

        int c = reader.skipSpacesAndPeek();
        // Same left-nested chaining as createPredicateList, but over AND conditions: for a, b, c
        // the result is AND(AND(a, b), c). A single condition is returned without an operator
        // around it.
        if (c == s7.listSeparator) {
            Element eOperator = null;
            while (c == s7.listSeparator) {
                reader.skipSpacesAndRead();
                Element eChild2 = createANDCondition(reader, c8FilterDOM);
                eOperator = c8FilterDOM.createANDOperator(eChild1, eChild2);
                c = reader.skipSpacesAndPeek();
                // promote operator to be the new 'eChild1' for the loop
                eChild1 = eOperator;
            }
            return eOperator;
        } else {
            return eChild1;
        }
    }

    private static Element createANDCondition(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        Element eReturn = null;

        int c = reader.skipSpacesAndPeek();
        
        // An immediate endList means an empty condition: the bracket is consumed and null is
        // returned for it.
        if (c == s7.endList) {            // special case : empty condition
            c = reader.skipSpacesAndRead();
        } else if (c != s7.startList) {   // only one condition
            // Anything other than a bracket must start a name/value pair, whose name is either
            // quoted text or a function form.
            eReturn = createNVPair(reader, c8FilterDOM);
        } else {                  // more than one
            // A nested bracket switches to OR-joining. Trace test 3,
            // [["nv1"="1",["nv2"="2","nv3"="3"]]]: the outer bracket belongs to createPredicate,
            // and this bracket opens an OR list of nv1 and [nv2, nv3]. createORCondition turns the
            // latter into an AND, giving OR(nv1, AND(nv2, nv3)).
            c = reader.skipSpacesAndRead();      
            // [r1,r2,[c1,...],[r3,r4,[c2,...],...],...]
            eReturn = createORConditionList(reader, c8FilterDOM);

            c = reader.skipSpacesAndRead();
            if (c != s7.endList)                // end of the [
                throw new IOException(s7.endListError_ANDCondition);
        }
        return eReturn;
    }

    private static Element createORConditionList(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        Element eReturn = null;

        // [c1, c2, ...]
        Element eChild1 = createORCondition(reader, c8FilterDOM);

        int c = reader.skipSpacesAndPeek();
        // Joins OR conditions left-nested with OR operators; a single condition is returned
        // unwrapped.
        if (c == s7.listSeparator) {
            Element eOperator = null;
            while (c == s7.listSeparator) {
                reader.skipSpacesAndRead();
                Element eChild2 = createORCondition(reader, c8FilterDOM);
                eOperator = c8FilterDOM.createOROperator(eChild1, eChild2);
                c = reader.skipSpacesAndPeek();
                // promote operator to be the new 'eChild1' for the loop
                eChild1 = eOperator;
            }
            eReturn = eOperator;
        } else {
            // [c1]
            eReturn = eChild1;
        }
        return eReturn;
    }

    private static Element createORCondition(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        Element eReturn = null;

        int c = reader.skipSpacesAndPeek();
        
        if (c == s7.endList) {            // empty condition
            c = reader.skipSpacesAndRead();      // read ']'
        } else if (c != s7.startList) {   // just NVPair
            eReturn = createNVPair(reader, c8FilterDOM);
        } else {                  // more than one condition, AND operator
            // The empty and single-pair cases mirror createANDCondition. Only this bracketed case
            // differs: it recurses into an AND list, so bracket levels keep alternating between
            // AND and OR.
            c = reader.skipSpacesAndRead();  
            // [c1, c2, ...]
            eReturn = createANDConditionList(reader, c8FilterDOM);

            c = reader.skipSpacesAndRead();
            if (c != s7.endList)                // end of the [
                throw new IOException(s7.endListError_ORCondition);
        }
        return eReturn;
    }
    
    private static Element createNVPair(PeekableReader reader, C8FilterDOM c8FilterDOM)
        throws IOException
    {
        // "name" = value
        String name = createName(reader);
        // An empty name is rejected before the '=' separator is looked at.
        if (name.length() == 0)
            throw new IOException("Empty name encountered!");

        int c = reader.skipSpacesAndRead();
        if (c != s7.eq)
            throw new IOException("Invalid Series 7 NVPair - Missing '='!");

        Value value = createValue(reader);
        Element eNameValuePair = c8FilterDOM.createNVPair(name, value);
        
        return eNameValuePair;
    }
    
    private static String createName(PeekableReader reader)
        throws IOException
    {
        String name;

        // The peeked character picks the branch without consuming it, so createText and
        // createFunction both see it as their first character.
        int c = reader.skipSpacesAndPeek();
        
        if (c == s7.startText) {
            name = createText(reader);
        } else {
            name = createFunction(reader);
        }

        return name;
    }

    private static String createText(PeekableReader reader)
            throws IOException
    {
        // Is this the start of a quoted name/value range
        int c = reader.skipSpacesAndRead();
        if (c != s7.startText)
            throw new IOException(s7.startTextError);

        String text = reader.getEnclosedText();
        
        // This is a plain read() with no space skipping, so endText must be the very next
        // character after the text that getEnclosedText returned.
        c = reader.read();
        if (c != s7.endText)
            throw new IOException(s7.endTextError);

        return text;
    }

    private static String createFunction(PeekableReader reader)
        throws IOException
    {
        // Have a function construct of Fn(name)
        int c = reader.skipSpacesAndRead();
        // Every character before startFunction, the function name included, is read and discarded;
        // only the quoted argument is kept as the name. Reaching end of input (-1) first throws.
        while (c != s7.startFunction) {
            c = reader.read();
            if (c == -1)
                throw new IOException(s7.startFunctionError);
        }

        String text = createText(reader);

        // Unlike the closing quote in createText, spaces are allowed between the quoted argument
        // and endFunction.
        c = reader.skipSpacesAndRead();
        if (c != s7.endFunction)
            throw new IOException(s7.endFunctionError);

        return text;    
    }

    private static Value createValue(PeekableReader reader)
        throws IOException
    {
        Value oRet = null;
        int c;

        // The peeked character picks the value form: a range, quoted text, or a bare keyword such
        // as those in test 14.
        c = reader.skipSpacesAndPeek();
        if (c == s7.startRange)
        {   // Have possible range
            oRet = createRangeValue(reader);
        }
        else if (c == s7.startText)
        {   // single, possible function value
            oRet = createSimpleValue(reader);
        }
        else
        {   //null or nb
            
            c = reader.skipSpacesAndRead();
            // Keywords are matched one character at a time with plain read(), so no spaces may
            // appear inside them. Any mismatch, including a partial keyword, leaves oRet null and
            // falls through to the NB_Error throw below.
            if (c == s7.NB_N)       // start of null or nb
            {
                c = reader.read();
                if (c == s7.NB_B)
                {   // NB character
                    oRet = new NBValue();
                }
                else if (c == s7.NULL_U)
                {   // start of null
                    c = reader.read();
                    if (c == s7.NULL_L)
                    {
                        c = reader.read();
                        if (c == s7.NULL_L)
                        {
                            oRet = new NullValue();
                        }
                    }
                }
            }
        }
            
        if (oRet == null)
            throw new IOException(s7.NB_Error);

        return oRet;
    }

    private static Value createRangeValue(PeekableReader reader)
        throws IOException
    {
        // START_OF_LIST . possibleStartValue . LIST_SEPARATOR . possibleEndValue . END_OF_LIST
        int c = reader.skipSpacesAndRead();
        if (c != s7.startRange)
            throw new IOException(s7.startRangeError);

        // Both ends are parsed by createText, so each must be quoted text, and the separator is
        // the same listSeparator used between conditions.
        String start = createText(reader);

        c = reader.skipSpacesAndRead();
        if (c != s7.listSeparator)
            throw new IOException(s7.listSeparatorError);

        String end = createText(reader);

        c = reader.skipSpacesAndRead();
        if (c != s7.endRange)
            throw new IOException(s7.endRangeError);


        return new RangeValue(start, end);
    }

    
    private static Value createSimpleValue(PeekableReader reader)
            throws IOException
    {
        // Quoted text becomes a single value. Function forms are accepted only for names, because
        // createValue never routes to createFunction.
        String text = createText(reader);

        return new SimpleValue(text);
    }

    
    ///////////////////////////
    // TEST & DEBUG METHODS //
    ///////////////////////////
    public static void Test(String s7Filter, String sFilterFileSuffix, boolean bPrintError) throws IOException
    {
        String sResult = "";

        sResult = CreateDOMFromFilter(s7Filter, bPrintError);
        // Output goes to a file in the working directory named from the suffix. For example,
        // suffix _Test1 gives PPFilterToC8FilterTest_Test1.xml, and it is overwritten on each run.
        FileWriter f = new FileWriter("PPFilterToC8FilterTest"+sFilterFileSuffix+".xml");
        f.write(sResult);
        f.flush();
        // The input is appended as an XML comment after the result, so a failed conversion leaves
        // a file holding only that comment.
        f.write("<!-- Input: " + s7Filter + "-->");
        f.flush();

        f.close();
    }
    
    /**
     * Each call writes its own file. The inputs cover single pairs, several conditions, nested OR
     * and AND brackets, a range value and the bare keyword values.
     */
    private static void runTests() throws IOException {
        Test("[[\"Product Line\"=\"Outdoor Products\"]]", "_Test1", false);
        // One predicate bracket holding two bracketed conditions gives AND of the Product Line
        // pair and the Product Type pair.
        Test("[[\"Product Line\"=\"OPP\"],[\"Product Type\"=\"Golf Equipment\"]]", "_Test2", false);
        Test("[[\"nv1\"=\"1\",[\"nv2\"=\"2\",\"nv3\"=\"3\"]]]", "_Test3", false);
        Test("[[\"nv1\"=\"1\"],[[\"nv2\"=\"2\",\"nv3\"=\"3\"]]]", "_Test3B", false);
        Test("[[ [\"nv1\"=\"1\",\"nv2\"=\"2\"],[\"nv3\"=\"3\",\"nv4\"=\"4\"] ]]", "_Test4", false);
        Test("[[[\"Pa\"=\"VA_1\",\"Pb\"=\"VB_1\"]]]", "_Test5", false);
        Test("[[[\"Product Type\"=\"Cooking Equipment\",\"Product Line\"=\"Outdoor Products\"],[\"Product Type\"=\"Tents\",\"Product Line\"=\"Outdoor Products\"]]]", "_Test6", false);
        Test("[[[ [\"P\"=\"1\",\"G\"=\"1\"],[\"P\"=\"2\",\"G\"=\"2\"] ]]]", "_Test7", false);
        Test("[ [\"P\"=\"1\"],[\"G\"=\"2\"] ]", "_Test8", false);
        Test("[ [\"P\"=\"1\"],[\"G\"=\"2\"],[\"H\"=\"3\"] ]", "_Test9", false);
        Test("[ [\"P\"=\"1\",\"G\"=\"2\"] ]", "_Test10", false);
        Test("[[ [\"P\"=\"1\",\"G\"=\"2\", \"H\"=\"3\"] ]]", "_Test11", false);
        Test("[[ [\"P\"=\"1\", [\"G1\"=\"21\",\"G2\"=\"22\"], \"H\"=\"3\"] ]]", "_Test12", false);
        Test("[[\"Order+Date\"=(\"2000-01-01\",\"2000-01-31\")],[[\"Product+Type\"=\"Cooking+Gear\",\"Product+Line\"=\"Camping+Equipment\"]]]", "_Test13", false);
        Test("[[[\"Product+Type\"=NB,\"Product+Line\"=NULL]]]", "_Test14", false);
    }

    /**
     * Running the class directly writes the test files; nothing is printed, because each test
     * passes false for error printing.
     */
    public static void main(String[] args) throws IOException {
        runTests();
    }    

}
