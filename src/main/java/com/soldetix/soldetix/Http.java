/*
 * Shared scheme prefixes for building plain and TLS web addresses.
 */
package com.soldetix.soldetix;

class Http {
  static final String HTTP_PREFIX  = "http://";
  static final String HTTPS_PREFIX = "https://";
}
