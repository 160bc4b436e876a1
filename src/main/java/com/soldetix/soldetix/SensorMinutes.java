/*
 * Collection of per-minute readings. The parent stores and looks up the entries, and this class
 * supplies the key format and the SensorMinute factory.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;
import org.json.JSONObject;

// A collection of SensorMinute. The index is day, hour, minute.
class SensorMinutes extends SensorHoursMinutes<SensorMinute> {

    SensorMinutes() {
        super();
    }

    SensorMinutes(JSONArray jsonArray) throws Exception {
        super(jsonArray);
    }

    @Override
    String index(final JSONObject jsonObject) throws Exception {
        // Key is the day string, then hour and minute padded to two digits: day D, hour 7 and
        // minute 5 give "D-07-05". getString and getInt throw when a field is missing.
        return StringUtils.formatUs("%s-%02d-%02d", jsonObject.getString("da"), jsonObject.getInt("hr"), jsonObject.getInt(SensorMinute.MINUTE));
    }

    @Override
    SensorMinute constructSensor(final JSONObject jsonObject) throws Exception {
        return new SensorMinute(jsonObject);
    }
}
