/*
 * Holds a plumber's name, slogan and phone number. An instance is built empty, copied field by
 * field from another, or read from a JSON object.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

class Plumber {
    private static final String NAME = "plumber_name";
    private static final String SLOGAN = "plumber_slogan";
    private static final String PHONE_NUMBER = "plumber_phone";

    String name;
    String slogan;
    String phoneNumber;

    Plumber() {
        // Fields start as empty strings, not null.
        this.name = "";
        this.slogan = "";
        this.phoneNumber = "";
    }

    Plumber(Plumber plumber) {
        this.name = plumber.name;
        this.slogan = plumber.slogan;
        this.phoneNumber = plumber.phoneNumber;
    }

    /**
     * Each of the three keys must be present, or getString throws a JSONException. The parsed
     * values are then logged.
     */
    Plumber(JSONObject json) throws Exception {
        name = json.getString(NAME);
        slogan = json.getString(SLOGAN);
        phoneNumber = json.getString(PHONE_NUMBER);
        MyLog.d(toString());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { name: " + name +
                ", slogan: " + slogan + ", phoneNumber: " + phoneNumber + " }";
    }
}
