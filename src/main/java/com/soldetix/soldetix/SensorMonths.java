/*
 * Collection of month readings keyed by day string. The parent parses and indexes the array; this
 * class only supplies the SensorMonth factory.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;

class SensorMonths extends SensorMonthsDays<SensorMonth> {

    SensorMonths() {
        super();
    }

    SensorMonths(JSONArray jsonArray) throws Exception {
        super(jsonArray);
    }

    @Override
    protected SensorMonth constructSensor(final JSONObject jsonObject) throws Exception {
        return new SensorMonth(jsonObject);
    }
}
