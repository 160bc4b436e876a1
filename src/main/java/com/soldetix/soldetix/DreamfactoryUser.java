/*
 * Builds the request bodies and paths for user registration and login, and reads the session token
 * from a login reply. App users register with names and a security question. API users register
 * with only their API email and password and the type "api". Login sends the app user's email and
 * password to the session path. The registration path asks the service to log the user in as well.
 */
package com.soldetix.soldetix;

import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class DreamfactoryUser {
  /**
   * The name of the user service in the request path.
   */
  static final String SERVICE = "user";

  private static final String SESSION = "session";
  private static final String REGISTER = "register";

  private static final String FIRST_NAME           = "first_name";
  private static final String LAST_NAME            = "last_name";
  private static final String EMAIL                = "email";
  private static final String PASSWORD             = "password";
  private static final String TYPE                 = "type";
  private static final String APP                  = "app";
  private static final String API                  = "api";
  /**
   * The same question is sent with every app-user registration; the answer is random for each
   * one, so no one can use it to recover the account.
   */
  private static final String SECURITY_QUESTION    = "What color is blue?";
  private static final String SECURITY_QUESTION_FIELD = "security_question";
  private static final String SECURITY_ANSWER_FIELD = "security_answer";
  private static final String SESSION_TOKEN        = "session_token";
  private static final String LOGIN_AFTER_REGISTER = "login=true";

  // @formatter:off
  static JSONObject registerAppUserRequestBody(Me me) throws Exception {
    // An app user registers with email, password, names, the fixed security question and a random
    // answer, marked type "app".
    return new JSONObject().put(EMAIL, me.email)
                           .put(PASSWORD, me.password)
                           .put(FIRST_NAME, me.firstName)
                           .put(LAST_NAME, me.lastName)
                           .put(SECURITY_QUESTION_FIELD, SECURITY_QUESTION)
                           .put(SECURITY_ANSWER_FIELD, UUID.randomUUID().toString())
                           .put(TYPE, APP);
  }

  /**
   * This uses the separate apiEmail and apiPassword fields of Me, not the app login.
   */
  static JSONObject registerApiUserRequestBody(Me me) throws Exception {
    return new JSONObject().put(EMAIL, me.apiEmail)
                           .put(PASSWORD, me.apiPassword)
                           .put(TYPE, API);
  }
  // @formatter:on

  // @formatter:off
  static JSONObject loginRequestBody(Me me) throws Exception {
    // This holds only the app user's credentials; the API user's fields are not sent.
    return new JSONObject().put(EMAIL, me.email)
                           .put(PASSWORD, me.password)
                            ;
  }
  // @formatter:on

  static String extractLoginSessionToken(JSONObject json) throws Exception {
    // org.json throws if session_token is missing or not a string, so a reply without a token
    // fails here rather than returning null.
    String sessionToken = json.getString(SESSION_TOKEN);

    MyLog.d(classFn("Extract Token") + sessionToken);

    return sessionToken;
  }

  /**
   * This builds a log prefix; for example, "Extract Token" gives "[DreamfactoryUser][Extract
   * Token] ".
   */
  static String classFn(String methodName) {
    return String.format("[%s][%s] ", DreamfactoryUser.class.getSimpleName(), methodName);
  }

  // @formatter:off
  static String registerRequestUri() {
    // This gives "register?login=true".
    return REGISTER +
           "?" +
           LOGIN_AFTER_REGISTER
           ;
  }

  /**
   * Login goes to the bare "session" path.
   */
  static String loginRequestUri() {
    return SESSION;
  }
  // @formatter:on
}
