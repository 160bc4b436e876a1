/*
 * Instantaneous reading, parsed like a minute reading. It adds today's total flow from the "ft"
 * key, and its string form shows both flow and pipe temperature.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

// Instantaneous reading.
class SensorSecond extends SensorMinute {
    private final static String FLOW_TODAY = "ft";

    // Today's total flow; 0 when not present.
    final double flowToday;

    SensorSecond(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        // Checking has and isNull first stops getDouble from throwing on a missing key or a JSON
        // null; both cases become 0.0.
        flowToday = jsonObject.has(FLOW_TODAY) && !jsonObject.isNull(FLOW_TODAY) ? jsonObject.getDouble(FLOW_TODAY) : 0.0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { flow: " + flow + ", temp: " + pipeTemperatureC + " }";
    }
}
