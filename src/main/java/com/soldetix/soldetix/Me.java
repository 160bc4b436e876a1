/*
 * Holds the signed-in user's credentials on top of Person data, and checks passwords against two
 * length ranges: 24 to 48 for stored passwords and 8 to 32 for passwords typed in the UI.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

class Me extends Person {

  final static String PASSWORD = "password";  // user's login password
  final static String SECRET_PASSWORD = "<SECRET_PASSWORD>";

  String password = "";
  String apiEmail = "";
  String apiPassword = "";

  private static final int MINIMUM_PASSWORD_SIZE = 24;
  private static final int MAXIMUM_PASSWORD_SIZE = 48;

  private static final int MINIMUM_UI_PASSWORD_SIZE = 8;
  private static final int MAXIMUM_UI_PASSWORD_SIZE = 32;

  static boolean isValidUiPassword(String s) {
    return StringUtils.isLengthInRange(s, MINIMUM_UI_PASSWORD_SIZE,
        MAXIMUM_UI_PASSWORD_SIZE);
  }

  static boolean isValidPassword(String s) {
    return StringUtils.isLengthInRange(s, MINIMUM_PASSWORD_SIZE,
        MAXIMUM_PASSWORD_SIZE);
  }

  Me() {
  }

  /**
   * Throws if the JSON lacks a password or its length falls outside the stored-password range, so
   * a Me built this way always has one in range.
   */
  Me(JSONObject j) throws Exception {
    super(j);
    // JSONObject.getString throws when the key is missing, which aborts construction.
    password = j.getString(Me.PASSWORD);
    if (isValidPassword(password) == false) {
      throw new Exception("invalid password");
    }
    MyLog.d(toString());
  }

  /**
   * Updates only the names; both keys must be present or this throws before lastName is set.
   */
  void setName(JSONObject j) throws Exception {
    firstName = j.getString("first_name");
    lastName = j.getString("last_name");
    MyLog.d(toString());
  }

  // Passwords are masked since this text is logged.
  @Override
  public String toString() {
    return getClass().getSimpleName() + " { " + super.toString() +
        ", password: ***" +
        ", apiEmail: " + apiEmail +
        ", apiPassword: ***" + " }";
  }

}
