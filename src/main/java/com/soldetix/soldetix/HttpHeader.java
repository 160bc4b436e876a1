/*
 * Static helpers that put common request headers into a caller's mutable map, each through
 * addHeader: JSON accept and content type, and two forms of authorization. A header already in the
 * map under the same name is overwritten, so only the last authorization call on a map survives.
 */
package com.soldetix.soldetix;

import java.util.HashMap;

class HttpHeader {
  private static final String ACCEPT              = "ACCEPT";
  private static final String AUTHORIZATION       = "AUTHORIZATION";
  private static final String CONTENT_TYPE        = "Content-Type";

  private static final String JSON_CONTENT        = "application/json";
  private static final String BASIC_AUTHORIZATION = "Basic ";

  static void addAcceptJson(final HashMap<String, String> headers) {
    addHeader(headers, ACCEPT, JSON_CONTENT);
  }

  /**
   * Prepends "Basic " to the token as given, e.g. token abc gives "Basic abc".
   */
  static void addBasicAuthorization(final HashMap<String, String> headers, final String basicTokenString) {
    addHeader(headers, AUTHORIZATION, BASIC_AUTHORIZATION + basicTokenString);
  }

  static void addAuthorization(final HashMap<String, String> headers, final String authorizationDigestString) {
    addHeader(headers, AUTHORIZATION, authorizationDigestString);
  }

  static void addContentTypeJson(final HashMap<String, String> headers) {
    addHeader(headers, CONTENT_TYPE, JSON_CONTENT);
  }

  static void addHeader(final HashMap<String, String> headers, final String headerType,
                        final String headerMessage) {
    try {
      headers.put(headerType, headerMessage);
    } catch (Exception e) {
      //Request headers is null.
    }
  }
}
