/*
 * Keeps goal records keyed by their "da" date string in insertion order. append feeds each JSON
 * element to the subclass's constructGoal. lastDate names the most recently appended date, which
 * getLast and getLastJson look up. flowOf lets this base class read a subclass's flow.
 */
package com.soldetix.soldetix;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class Goals<T extends Goal> extends Printable {
  private LinkedHashMap<String, T> goals    = new LinkedHashMap<>();
  private String                   lastDate = "";

  Goals() { }

  Goals(JSONArray jsonArray) throws Exception {
    append(jsonArray);
  }

  void append(JSONArray jsonArray) throws Exception {
    for (int i = 0; i < jsonArray.length(); ++i) {
      JSONObject jsonObject = jsonArray.getJSONObject(i);
      // Set before the goal is built, so if constructGoal throws, lastDate already names the
      // failing element's date.
      lastDate = jsonObject.getString(DATE);
      T newGoal = constructGoal(jsonObject);
      // A repeated date replaces the earlier goal but keeps that goal's original place in the
      // iteration order.
      goals.put(lastDate, newGoal);
    }
    MyLog.d(goals.toString());
  }

  abstract T constructGoal(JSONObject jsonObject) throws Exception;

  abstract int flowOf(T goal);

  T getLast() {
    return goals.get(lastDate);
  }

  JSONObject getLastJson() throws Exception {
    return new JSONObject().put(DATE, lastDate).put(FLOW, flowOf(get(lastDate)));
  }

  T get(final String date) {
    try {
      T result = goals.get(date);
      MyLog.d(classFn("Get") + "Date = " + date + ", Goal = " + result);
      return result;
    } catch (Exception e) {
      return null;
    }
  }

  static final  String DATE = "da";
  static final  String FLOW = "fl";
}
