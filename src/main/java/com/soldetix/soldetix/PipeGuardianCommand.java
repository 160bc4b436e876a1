/*
 * Keeps the fixed command strings in one place so every caller uses the same spelling.
 */
package com.soldetix.soldetix;

class PipeGuardianCommand {
    /* commands for the Pipe Guardian unit */
    final static String QUERY_HAS_INTERNET = "has_internet";
    final static String UPLOAD_SENSOR_SECOND = "upload_sensor_second";
    final static String VALVE_OFF = "valve_off";
    final static String VALVE_ON = "valve_on";
}
