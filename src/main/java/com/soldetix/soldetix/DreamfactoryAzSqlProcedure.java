/*
 * Delimiters and status checks for the results of SQL procedures. Each check looks at the first
 * object of the response for a field whose key and value are the same status word.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;

@SuppressWarnings("WeakerAccess")
class DreamfactoryAzSqlProcedure {
  static final String INNER_FIELD_DELIM = "^";
  static final String OUTER_FIELD_DELIM = "|";

  private static final String ALREADY_RAN = "already_ran";
  private static final String NULL = "null";
  private static final String FAILED = "fail";

  static boolean isResponseNull(JSONArray response) {
    return isResponse(response, NULL);
  }

  static boolean isResponseAlreadyRan(JSONArray response) {
    return isResponse(response, ALREADY_RAN);
  }

  static boolean isResponseFailed(JSONArray response) {
    return isResponse(response, FAILED);
  }

  /**
   * For example, a first object of {"fail":"fail"} makes isResponseFailed true. Any exception
   * returns false, such as a null or empty array, a first element that is not an object, or a
   * missing key.
   */
  private static boolean isResponse(JSONArray response, String value) {
    try {
      return StringUtils.isEqual(response.getJSONObject(0).getString(value), value);
    } catch (Exception e) {
      return false;
    }
  }
}
