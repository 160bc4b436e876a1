/*
 * Two short string keys, "da" under DATE and "fl" under FLOW.
 */
package com.soldetix.soldetix;

@SuppressWarnings("WeakerAccess")
class Goal {
  final static String DATE = "da";
  final static String FLOW = "fl";
}
