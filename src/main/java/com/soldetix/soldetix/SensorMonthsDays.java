/*
 * Keeps day-keyed readings in an insertion-ordered map, building each entry through the subclass
 * factory constructSensor. The initialising constructor records the first element's day. Every
 * append records the last element's day, which getLast formats back into a key to fetch that
 * entry. A repeated day overwrites its value in place, so LinkedHashMap keeps that day's original
 * position.
 */
package com.soldetix.soldetix;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

// A collection of day-based sensor readings, indexed by their day string.
abstract class SensorMonthsDays<T extends SensorDay> implements SensorData {

    LinkedHashMap<String, T> data = new LinkedHashMap<>();
    /**
     * Set only on the constructor path, so later appends never move it.
     */
    DateTime firstDate;
    /**
     * Day of the most recently appended array's final element, not necessarily the latest date in
     * the map.
     */
    DateTime lastDate;

    SensorMonthsDays() {
    }

    SensorMonthsDays(JSONArray jsonArray) throws Exception {
        append(jsonArray, true);
    }

    // Append new data points; entries with an existing index are replaced.
    void append(JSONArray jsonArray) throws Exception {
        append(jsonArray, false);
    }

    private void append(JSONArray jsonArray, boolean init) throws Exception {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String da = SensorDay.getDay(jsonObject);
            // The init flag keeps plain append calls from overwriting firstDate.
            if (i == 0 && init)
                firstDate = SensorDay.timeFormat.parseDateTime(da);
            // An empty array skips the loop, so lastDate keeps its previous value.
            if (i == (jsonArray.length() - 1))
                lastDate = SensorDay.timeFormat.parseDateTime(da);
            T sensorDay = constructSensor(jsonObject);
            data.put(da, sensorDay);
        }

        MyLog.d(getClass().getSimpleName() + " " + data.toString());
    }

    @Override
    public T get(String key) {
        try {
            return data.get(key);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public T getLast() {
        // Round-trips lastDate through the same day formatter used in append, so the printed text
        // matches the key that was stored.
        return get(SensorDay.timeFormat.print(lastDate));
    }

    @Override
    public int length() {
        try {
            return data.size();
        }
        catch (Exception ex) {
            return 0;
        }
    }

    protected abstract T constructSensor(JSONObject jsonObject) throws Exception;
}
