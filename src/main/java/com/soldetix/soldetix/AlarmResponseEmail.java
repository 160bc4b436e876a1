/*
 * Constants for alarm response emails: a template name, a key, and two response phrases.
 */
package com.soldetix.soldetix;

class AlarmResponseEmail {
  static final String TEMPLATE = "Pipe Guardian Alarm Response";
  static final String IS_RESPONDING = "is_responding";
  static final String WILL_RESPOND = "is responding";
  static final String CANT_RESPOND = "can't respond";
}
