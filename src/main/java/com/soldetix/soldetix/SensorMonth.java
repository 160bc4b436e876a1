/*
 * Month reading, parsed like a day reading and logged once it is built.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

class SensorMonth extends SensorDay {
    SensorMonth(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        MyLog.d(toString());
    }
}
