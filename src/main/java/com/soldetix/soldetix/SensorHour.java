/*
 * One hour's reading parsed from JSON: flow from "fl" and pipe temperature from "tp", each 0 when
 * missing or null. The temperature is passed through Weather.truncateTemperatureToValidC. Static
 * helpers read the "da" and "hr" keys, which the hour series uses to build its map keys and dates.
 * No weather is stored; getWeather returns a new default Weather on each call.
 */
package com.soldetix.soldetix;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

class SensorHour implements SensorDataPoint {
    static final String DAY = "da";
    static final String HOUR = "hr";
    private static final String FLOW = "fl";
    private static final String PIPE_TEMPERATURE_C = "tp";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd-HH";
    static DateTimeFormatter dateFormat = DateTimeFormat.forPattern(DATE_FORMAT);
    /**
     * Formatter for day-and-hour strings in the yyyy-MM-dd-HH pattern.
     */
    static DateTimeFormatter timeFormat = DateTimeFormat.forPattern(TIME_FORMAT);

    final double flow;
    final int pipeTemperatureC;

    static String getDay(JSONObject json) throws Exception {
        return json.getString(DAY);
    }

    static int getHour(JSONObject json) throws Exception {
        return json.getInt(HOUR);
    }

    SensorHour(JSONObject json) throws Exception {
        flow = json.has(FLOW) && !json.isNull(FLOW) ? json.getDouble(FLOW) : 0;
        // The temperature is read as an int, so any fractional part is dropped before the range
        // adjustment.
        int pipeTemperatureC = json.has(PIPE_TEMPERATURE_C) && !json.isNull(PIPE_TEMPERATURE_C) ?
                json.getInt(PIPE_TEMPERATURE_C) : 0;
        this.pipeTemperatureC = Weather.truncateTemperatureToValidC(pipeTemperatureC);
    }

    int getPipeTemperatureNearestF() {
        // Math.round on the float Fahrenheit value gives the nearest whole degree, with halves
        // rounding up.
        return Math.round(getPipeTemperatureF());
    }

    private float getPipeTemperatureF() {
        return PhysicalUnitUtils.celsiusToFahrenheit(pipeTemperatureC);
    }

    public double getFlow() {
        return flow;
    }

    public double getPipeTemperatureC() {
        return pipeTemperatureC;
    }

    public Weather getWeather() {
        return new Weather();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { flow: " + flow + ", pipeTemperatureC: " + pipeTemperatureC + " }";
    }
}
