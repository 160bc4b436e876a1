/*
 * Specializes Goals for daily records: each array element is parsed into a GoalDay, and its flow
 * is read straight from the goal.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;

class GoalDays extends Goals<GoalDay> {
  GoalDays() {
    super();
  }

  GoalDays(JSONArray jsonArray) throws Exception {
    super(jsonArray);
  }

  @Override GoalDay constructGoal(JSONObject jsonObject) throws Exception {
    return new GoalDay(jsonObject);
  }

  @Override int flowOf(GoalDay goal) {
    return goal.flow;
  }
}
