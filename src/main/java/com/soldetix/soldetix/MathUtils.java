/*
 * Small numeric helpers: leading digit, one-decimal rounding and inclusive range checks.
 */
package com.soldetix.soldetix;

class MathUtils {

  static int firstDigit(int n) {
    // E.g. 4721 becomes 472, 47, 4; values of 9 or less return unchanged.
    while (n > 9) {
      n /= 10;
    }
    return n;
  }

  static double roundTo1Digit(double d) {
    return ((double) Math.round(d * 10)) / 10;
  }

  static boolean inRange(int value, int lowerBound, int upperBound) {
    return lowerBound <= value && value <= upperBound;
  }

}
