/*
 * Treats an hour as daytime if it falls in 7 through 18; 19 is already night.
 */
package com.soldetix.soldetix;

@SuppressWarnings("WeakerAccess")
class Daylight {
  private static final int FALL_EQUINOX_USA_SUNRISE_HOUR = 7;
  private static final int FALL_EQUINOX_USA_SUNSET_HOUR = 19;

  static boolean isDaytime(int hour) {
    return FALL_EQUINOX_USA_SUNRISE_HOUR <= hour && hour < FALL_EQUINOX_USA_SUNSET_HOUR;
  }
}
