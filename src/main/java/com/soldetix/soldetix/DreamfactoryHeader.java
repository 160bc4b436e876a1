/*
 * Puts the API key and session token into the caller's extra-header map under their header names.
 * The map is changed in place through HttpHeader.addHeader.
 */
package com.soldetix.soldetix;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
class DreamfactoryHeader {
  private static final String API_KEY       = "X-DreamFactory-Api-Key";
  private static final String SESSION_TOKEN = "X-DreamFactory-Session-Token";

  static void addApiKey(HashMap<String, String> extraHeaders, String apiKey) {
    HttpHeader.addHeader(extraHeaders, API_KEY, apiKey);
  }

  static void addSessionToken(HashMap<String, String> extraHeaders, String sessionToken) {
    HttpHeader.addHeader(extraHeaders, SESSION_TOKEN, sessionToken);
  }
}
