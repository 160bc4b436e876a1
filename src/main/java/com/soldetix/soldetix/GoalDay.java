/*
 * Turns one day's goal record from JSON into fixed fields: a flow count, two yes/no flags and an
 * analytic text. Each key is read with getInt or getString. A missing or mistyped key therefore
 * throws, and the whole record fails.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

class GoalDay extends Goal {
  final int     flow;
  final boolean isOverLimit;
  final String  analytic;
  final boolean isHighUse;

  private static final String IS_OVER_LIMIT = "ol";
  private static final String ANALYTIC      = "an";
  private static final String IS_HIGH_USE   = "hu";
  private static final String NO_DATA       = "No data";

  private static final String YES_IS_OVER_LIMIT = "Y";
  private static final String YES_IS_HIGH_USE   = "Y";

  GoalDay(JSONObject jsonObject) throws Exception {
    MyLog.d("Goal Day Json = " + jsonObject);
    flow = jsonObject.getInt(Goals.FLOW);
    // Only a value that StringUtils.isEqual matches to "Y" sets the flag; any other text leaves it
    // false.
    isOverLimit = StringUtils.isEqual(jsonObject.getString(IS_OVER_LIMIT), YES_IS_OVER_LIMIT);
    String analyticString = jsonObject.getString(ANALYTIC);
    // A value that StringUtils.isStringNull reports as null is replaced by the "No data" text.
    analytic = StringUtils.isStringNull(analyticString) ? NO_DATA : analyticString;
    isHighUse = StringUtils.isEqual(jsonObject.getString(IS_HIGH_USE), YES_IS_HIGH_USE);
    MyLog.d(toString());
  }

  @Override public String toString() {
    return StringUtils.formatUs("%s { flow: %d, isOverLimit: %b, analytic: '%s', isHighUse: %b }",
        getClass().getSimpleName(), flow, isOverLimit, analytic, isHighUse);
  }
}
