/*
 * Names an email service and two request field keys, for the template and the sent count.
 */
package com.soldetix.soldetix;

@SuppressWarnings("WeakerAccess")
class DreamfactoryEmail {
  static final String SERVICE = "smtp25";

  static final String TEMPLATE   = "template";
  static final String SENT_COUNT = "count";
}
