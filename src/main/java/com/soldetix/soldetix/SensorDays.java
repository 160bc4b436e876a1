/*
 * Day series built from a JSON array. It supplies constructSensor so that the SensorMonthsDays
 * base can build SensorDay items.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;

class SensorDays extends SensorMonthsDays<SensorDay> {
    SensorDays() {
    }

    SensorDays(JSONArray jsonArray) throws Exception {
        super(jsonArray);
    }

    protected SensorDay constructSensor(JSONObject day) throws Exception {
        return new SensorDay(day);
    }
}
