package com.soldetix.soldetix;

import org.json.JSONObject;

class Alarm {

    final String details;
    String response;

    private static final String ACTIVE = "alarm_is_active";
    private static final String TYPE = "alarm_type";
    private static final String DETAILS = "alarm_details";
    private final static String RESPONSE = "is_getting_alarm";

    private static final String FLOW_TYPE = "flow";
    private static final String COLD_TYPE = "cold";
    private static final String HOT_TYPE = "hot";
    private static final String LOW_BATTERY_TYPE = "low battery";

    private static final String TEMPERATURE_DETAIL = "temperature_c: ";
    private static final String BATTERY_PERCENT_DETAIL = "battery_percent: ";

    private static final String IS_ACTIVE = "Y";
    private static final String IS_INACTIVE = "N";
    private static final String GETTING_IT = "Y";
    private static final String CANT_GET_IT = "N";

    private String active;
    private final String type;

    /**
     * "Y" and "N" are the only recognised responses; any other value matches neither check.
     */
    static boolean isGettingIt(String r) {
        return StringUtils.isEqual(r, GETTING_IT);
    }

    static boolean isUnableToGetIt(String r) {
        return StringUtils.isEqual(r, CANT_GET_IT);
    }

    Alarm(Alarm a) {
        active = a.active;
        type = a.type;
        details = a.details;
        response = a.response;
    }

    /**
     * getString throws when a key is missing, so a partial object makes the whole constructor
     * fail. type must be set before parseDetails, which reads it.
     */
    Alarm(JSONObject oJson) throws Exception {
        active = oJson.getString(ACTIVE);
        type = oJson.getString(TYPE);
        String d = oJson.getString(DETAILS);
        details = parseDetails(d);
        response = oJson.getString(RESPONSE);
        MyLog.d(toString());
    }

    /**
     * A temperature alarm keeps only the temperature_c value and a low battery alarm keeps only
     * battery_percent; any other type keeps the raw text.
     */
    private String parseDetails(String details) {
        if (StringUtils.isStringNull(details)) details = null;
            else if (isTemperatureAlarm())  details = SimpleJson.extractField(details, TEMPERATURE_DETAIL);
            else if (isLowBatteryAlarm()) details = SimpleJson.extractField(details, BATTERY_PERCENT_DETAIL);
        return details;
    }

    void setInactive() {
        active = IS_INACTIVE;
    }

    /**
     * An active flag of "Y" with an empty type still does not count as alarming.
     */
    boolean isAlarming() {
        return isActive()  &&  (type.length() > 0);
    }

    private boolean isActive() {
        return StringUtils.isEqual(active, IS_ACTIVE);
    }

    boolean isFlowAlarm() {
        return StringUtils.isEqual(type, FLOW_TYPE);
    }

    boolean isTemperatureAlarm() {
        return isColdAlarm()  ||  isHotAlarm();
    }

    boolean isColdAlarm() {
        return StringUtils.isEqual(type, COLD_TYPE);
    }

    boolean isHotAlarm() {
        return StringUtils.isEqual(type, HOT_TYPE);
    }

    boolean isLowBatteryAlarm() {
        return StringUtils.isEqual(type, LOW_BATTERY_TYPE);
    }

    void setGettingIt() {
        response = GETTING_IT;
    }

    void setCantGetIt() {
        response = CANT_GET_IT;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { active: " + active + ", type: " + type
                + ", details: " + details + ", response: " + response + " }";
    }
}
