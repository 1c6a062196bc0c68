/*
 * Turns a JSON array string into validated XML through four entry points that differ only in the
 * name handed to JSONToXMLConverter, and in that the drill-context one strips a poison token
 * first. Each parses with SecureJSONArray and returns whatever validateXML gives. Any exception
 * thrown on the way is printed, and the method returns null.
 */
package com.norbevia.drill.utility;

import org.securejson.JSONSecure;
import org.securejson.SecureJSONArray;

/**
* Converts a JSON array to XML and validates the XML output.
* If the JSON object is not in the expected format it will return null.
*/
public class SecureJSONObjectConverter {

    public static String convertURL(String jsonObjectString) {

        // Stays null unless validateXML is reached, so a parse or conversion exception yields null
        // to the caller.
        String result = null;
        SecureJSONArray array = null;
        try {
            // parse into a SecureJSONArray
            array = new SecureJSONArray(jsonObjectString);
            if (array != null) {
                // The second argument is a name for the converted array; each entry point passes
                // its own: URLArray, FormArray, DirectActionArray or array.
                JSONToXMLConverter oJSONToXML = new JSONToXMLConverter(array, "URLArray");
                result = oJSONToXML.validateXML();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static String convertForm(String jsonObject) {

        String result = null;
        SecureJSONArray array = null;
        try {
            // parse into a SecureJSONArray
            array = new SecureJSONArray(jsonObject);
            if (array != null) {
                JSONToXMLConverter oJSONToXML = new JSONToXMLConverter(array, "FormArray");
                result = oJSONToXML.validateXML();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static String convertDirectAction(String jsonObject) {

        String result = null;
        SecureJSONArray array = null;
        try {
            // parse into a SecureJSONArray
            array = new SecureJSONArray(jsonObject);
            if (array != null) {
                JSONToXMLConverter oJSONToXML = new JSONToXMLConverter(array, "DirectActionArray");
                result = oJSONToXML.validateXML();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static String convertDrillContext(String jsonObject) {

        String result = null;
        SecureJSONArray array = null;
        try {
            // 移除poison token
            jsonObject = JSONSecure.removePoisonToken(jsonObject);
            // parse into a SecureJSONArray
            array = new SecureJSONArray(jsonObject);
            if (array != null) {
                JSONToXMLConverter oJSONToXML = new JSONToXMLConverter(array, "array");
                result = oJSONToXML.validateXML();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
