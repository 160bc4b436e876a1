/*
 * One day's reading parsed from JSON: the flow under "fl" plus a Weather built from the same
 * object. The day string is read separately through getDay. No pipe temperature is held, so
 * getPipeTemperatureC always returns 0.
 */
package com.soldetix.soldetix;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

class SensorDay implements SensorDataPoint {
    private static final String DAY = "da";
    private static final String FLOW = "fl";
    private static final String TIME_FORMAT = "yyyy-MM-dd";
    /**
     * Shared formatter for day strings in the yyyy-MM-dd pattern.
     */
    static DateTimeFormatter timeFormat = DateTimeFormat.forPattern(TIME_FORMAT);

    final double flow;
    final Weather weather;

    SensorDay(JSONObject json) throws Exception {
        // A missing or null flow counts as 0. Fractions are kept, as in SensorHour.
        flow = json.has(FLOW) && !json.isNull(FLOW) ? json.getDouble(FLOW) : 0;
        // The whole day object is passed to Weather.
        weather = new Weather(json);
    }

    static String getDay(JSONObject json) throws Exception {
        // Throws if the object has no "da" entry.
        return json.getString(DAY);
    }

    public double getFlow() {
        return flow;
    }

    public Weather getWeather() {
        return weather;
    }

    public double getPipeTemperatureC() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { flow: " + flow + ", weather: " + weather.toString() + " }";
    }
}
