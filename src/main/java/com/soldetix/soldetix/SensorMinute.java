/*
 * Per-minute sensor reading whose fields are parsed from JSON by the superclass constructor. It
 * adds the JSON key for the minute field, a minute-resolution Joda formatter, and a string form
 * that shows only flow.
 */
package com.soldetix.soldetix;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

class SensorMinute extends SensorHour {

    /**
     * JSON key for the minute number; SensorMinutes.index reads it to build each entry's key.
     */
    final static String MINUTE = "mn";

    private final static String TIME_FORMAT = "yyyy-MM-dd-HH-mm";
    static DateTimeFormatter timeFormat = DateTimeFormat.forPattern(TIME_FORMAT);

    SensorMinute(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { flow: " + flow + " }";
    }
}
