/*
 * Specializes Goals for monthly records: each array element becomes a GoalMonth, and getLastJson
 * reads the flow from its field.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;

class GoalMonths extends Goals<GoalMonth> {
  GoalMonths() {
    super();
  }

  GoalMonths(JSONArray jsonArray) throws Exception {
    super(jsonArray);
  }

  @Override GoalMonth constructGoal(JSONObject jsonObject) throws Exception {
    return new GoalMonth(jsonObject);
  }

  @Override int flowOf(GoalMonth goal) {
    return goal.flow;
  }
}
