/*
 * Hour series keyed by day plus a two-digit hour, with each JSON element parsed into a SensorHour.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;

class SensorHours extends SensorHoursMinutes<SensorHour> {
    SensorHours() {
    }

    SensorHours(JSONArray jsonArray) throws Exception {
        super(jsonArray);
    }

    String index(JSONObject sensor) throws Exception {
        // For hour 7 this gives the day string followed by "-07", since %02d pads single-digit
        // hours with a zero.
        return StringUtils.formatUs("%s-%02d", sensor.getString(SensorHour.DAY), sensor.getInt(SensorHour.HOUR));
    }

    SensorHour constructSensor(JSONObject hour) throws Exception {
        return new SensorHour(hour);
    }
}
