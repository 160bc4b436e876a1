/*
 * Holds string constants: lowercase keys naming the fields of an alarm email's data, followed by
 * the display labels of the five alarm kinds.
 */
package com.soldetix.soldetix;

class AlarmEmail {
  static final String LAUNCH_APP_URL = "launch_app_url";
  static final String TO = "to";
  static final String TO_NAME = "name";
  static final String TO_EMAIL = "email";
  static final String OWNER = "owner";
  static final String OWNER_FIRST_NAME = "owner_first";
  static final String OWNER_LAST_NAME = "owner_last";
  static final String SERVICE = "service";
  static final String UNIT_NAME = "unit_name";
  static final String ALARM_TYPE = "alarm_type";
  static final String MODEL = "model";
  static final String FROM_NAME = "from_name";
  static final String FROM_EMAIL = "from_email";

  /**
   * Alarm kind labels, written as display text with capitals and spaces, unlike the lowercase keys
   * above.
   */
  static final String COLD = "Cold";
  static final String HOT = "Hot";
  static final String GAS_FLOW = "Gas Flow";
  static final String WATER_FLOW = "Water Flow";
  static final String LOW_BATTERY = "Low Battery";
}
