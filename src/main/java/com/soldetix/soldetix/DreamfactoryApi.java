/*
 * The base path of the REST API and the suffix for stored-procedure calls.
 */
package com.soldetix.soldetix;

@SuppressWarnings("WeakerAccess")
class DreamfactoryApi {
  static final String URI       = "/api/v2/";
  static final String PROCEDURE = "_proc";
}
