/*
 * Parses one month's goal record from JSON into a flow count, a pass flag and feedback text. The
 * pass flag is set only when the "pa" value matches "Y", and the feedback falls back to "No data".
 * A missing key throws from getInt or getString.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

class GoalMonth extends Goal {
  int           flow;
  final boolean isPass;
  final String  feedback;

  static final String IS_PASS     = "pa";
  static final String FEEDBACK    = "fb";
  private static final String NO_DATA     = "No data";

  private static final String YES_IS_PASS = "Y";

  GoalMonth(JSONObject jsonObject) throws Exception {
    flow = jsonObject.getInt(Goals.FLOW);
    isPass = StringUtils.isEqual(jsonObject.getString(IS_PASS), YES_IS_PASS);
    String feedbackString = jsonObject.getString(FEEDBACK);
    feedback = StringUtils.isStringNull(feedbackString) ? NO_DATA : feedbackString;
    MyLog.d(toString());
  }

  @Override public String toString() {
    return StringUtils.formatUs("%s { flow: %d, isPass: %b, feedback: '%s' }",
        getClass().getSimpleName(), flow, isPass, feedback);
  }
}
