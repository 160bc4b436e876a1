/*
 * Common view of a set of sensor readings: its size and lookup of one reading by a timestamp
 * string.
 */
package com.soldetix.soldetix;

interface SensorData {
    int length();

    SensorDataPoint get(String timestamp);
}
