package com.soldetix.soldetix;

import org.json.JSONObject;

class Valve {

    /**
     * JSON key and valve states
     */
    private static final String ON = "valve_on";
    /**
     * The valve state is stored as "Y" or "N" under the JSON key valve_on.
     */
    private static final String IS_ON = "Y";
    private static final String IS_OFF = "N";

    /**
     * Is the valve on
     */
    String on;

    /**
     * Copy constructor
     * @param valve Valve
     */
    Valve(Valve valve) {
        on = valve.on;
    }

    /**
     * Construct a Valve from a jsonObject
     * @param jsonObject JSON describing the Valve
     */
    Valve(JSONObject jsonObject) throws Exception {
        // getString throws when valve_on is missing, so a Valve can't be built without it.
        on = jsonObject.getString(ON);
    }

    /**
     * Toggle On/Off
     */
    void toggleOn() {
        // Only "N" becomes "Y". Any other value, including null, becomes "N". isOn and isOff are
        // both false for any value other than "Y" or "N".
        on = isOff() ? IS_ON : IS_OFF;
    }

    /**
     * Is the valve on
     * @return true if the valve is on not off
     */
    boolean isOn() { return StringUtils.isEqual(on, IS_ON); }

    /**
     * Is the valve off
     * @return true if the valve is off not on
     */
    boolean isOff() { return StringUtils.isEqual(on, IS_OFF); }

    /**
     * Valve as a string
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " {" + " on: " + on + " }";
    }
}
