/*
 * Copies org.json values by serializing and reparsing them, returning null if that fails. Compares
 * two objects with JSONAssert, turning its assertion failure into a logged false.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;
import org.skyscreamer.jsonassert.JSONAssert;

class JsonUtils {
  static JSONObject deepClone(final JSONObject jsonObject) {
    try {
      return new JSONObject(jsonObject.toString());
    } catch (Exception e) {
      return null;
    }
  }

  static JSONArray deepClone(final JSONArray jsonArray) {
    try {
      return new JSONArray(jsonArray.toString());
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * With strict true, JSONAssert requires arrays in the same order and no extra fields.
   */
  static boolean equals(final JSONObject expected, final JSONObject actual, final boolean strict) {
    try {
      JSONAssert.assertEquals(expected, actual, strict);
      return true;
    } catch ( Throwable e ) {
      MyLog.e(e.toString());
      return false;
    }
  }
}
