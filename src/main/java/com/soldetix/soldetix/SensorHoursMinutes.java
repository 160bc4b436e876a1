/*
 * Ordered map of readings, keyed by the string that subclasses build in index() and filled from
 * JSON arrays in array order. Only the constructor's array sets firstDate, taken from its first
 * element. Every non-empty array moves lastDate to its last element. Subclasses supply index() and
 * constructSensor(), while get() and length() answer the SensorData interface.
 */
package com.soldetix.soldetix;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

abstract class SensorHoursMinutes<T extends SensorHour> implements SensorData {
    /**
     * LinkedHashMap keeps insertion order. A repeated key replaces the value but keeps its
     * original position.
     */
    protected LinkedHashMap<String, T> data = new LinkedHashMap<>();
    DateTime firstDate;
    DateTime lastDate;

    SensorHoursMinutes() {
    }

    SensorHoursMinutes(JSONArray jsonArray) throws Exception {
        // Only this first array sets firstDate; later append calls leave it unchanged.
        append(jsonArray, true);
    }

    void append(JSONArray jsonArray) throws Exception {
        append(jsonArray, false);
    }

    private void append(JSONArray jsonArray, boolean areFirst) throws Exception {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject sensor = jsonArray.getJSONObject(i);

            if (i == 0 && areFirst) {
                String day = SensorHour.getDay(sensor);
                // The day is parsed and then set to the element's hour; an hour outside 0 to 23
                // makes withHourOfDay throw.
                firstDate = SensorHour.dateFormat.parseDateTime(day).withHourOfDay(SensorHour.getHour(sensor));
            }
            // An empty array leaves both dates unchanged.
            if (i == jsonArray.length() - 1) {
                String day = SensorHour.getDay(sensor);
                lastDate = SensorHour.dateFormat.parseDateTime(day).withHourOfDay(SensorHour.getHour(sensor));
            }

            String timestamp = index(sensor);
            T data = constructSensor(sensor);

            this.data.put(timestamp, data);
        }
        // Logs the whole map after each batch.
        MyLog.d(getClass().getSimpleName() + " " + this.data.toString());
    }

    abstract String index(JSONObject sensor) throws Exception;

    abstract T constructSensor(JSONObject sensor) throws Exception;

    @SuppressWarnings("unchecked")
    public T get(String timestamp) {
        try {
            // A key that is not present gives null.
            return data.get(timestamp);
        } catch (Exception e) {
        }

        return null;
    }

    public int length() {
        try {
            return data.size();
        } catch (Exception e) {
        }

        return 0;
    }
}
