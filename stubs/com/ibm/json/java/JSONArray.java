/*
 * Stand-in for IBM JSON4J's JSONArray: the served API jar cannot load its classes, and no registry
 * serves the implementation. A JSON array as a plain list.
 */
package com.ibm.json.java;

import java.util.ArrayList;

/**
 * A JSON array: its items are JSONObject, JSONArray, String, Number, Boolean or null.
 */
public class JSONArray extends ArrayList<Object> {
}
