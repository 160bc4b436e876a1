/*
 * Holds a device's configuration as a string-to-string map built from a JSON array of field/value
 * objects. It turns stored values into display numbers, units, times and zones. The constructor
 * and set fill the shared fields map after length checks. Every getter reads through getString, so
 * a missing key acts like an empty value. The unit and timezone helpers decide whether values are
 * converted and fall back when a zone cannot be resolved.
 */
package com.soldetix.soldetix;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

class PipeGuardianConfig {
    /**
     * Field names must have 1 to 30 characters and values 0 to 255, so an empty value is allowed
     * but an empty field name is not.
     */
    private static final int MAXIMUM_FIELD_SIZE = 30;
    private static final int MAXIMUM_VALUE_SIZE = 255;

    /**
     * These are keys into fields, and each key's text equals its constant name, so incoming JSON
     * must use these exact spellings. Only the units, cold and hot alarms, daily flow limit and
     * timezone are read by methods here; the other keys are reached through the generic getters
     * and set.
     */
    static final String
            appCustomerApSsid = "appCustomerApSsid",
            appDisplayFlowUnit = "appDisplayFlowUnit",
            appDisplayTempUnit = "appDisplayTempUnit",
            appFlowUseHighPercent = "appFlowUseHighPercent",
            appFlowUseLowPercent = "appFlowUseLowPercent",
            appGoalHighPercent = "appGoalHighPercent",
            appGoalLowPercent = "appGoalLowPercent",
            appHelpVideosUrl = "appHelpVideosUrl",
            appIosHelpVideoId = "appIosHelpVideoId",
            appMaxServerTries = "appMaxServerTries",
            appServerRetrySec = "appServerRetrySec",
    devAlarmAutoShutoffValve = "devAlarmAutoShutoffValve",
    devAlarmColdC = "devAlarmColdC",
    devAlarmFlowHystSec = "devAlarmFlowHystSec",
    devAlarmFlowMin = "devAlarmFlowMin",
    devAlarmHighBatteryPercent = "devAlarmHighBatteryPercent",
    devAlarmHotC = "devAlarmHotC",
    devAlarmHystC = "devAlarmHystC",
    devAlarmLowBatteryPercent = "devAlarmLowBatteryPercent",
    devAlarmNextMin = "devAlarmNextMin",
    devAlarmOnNoFlow = "devAlarmOnNoFlow",
    devAlarmRetryMin = "devAlarmRetryMin",
    devAlarmSec = "devAlarmSec",
    devAlarmTempHystSec = "devAlarmTempHystSec",
    devAlarmTempMin = "devAlarmTempMin",
    devApPassword = "devApPassword",
    devApSsid = "devApSsid",
    devCountry = "devCountry",
    devCustHost = "devCustHost",
    devCustPort = "devCustPort",
    devDisAlarmCalen = "devDisAlarmCalen",
    devFlowHystSec = "devFlowHystSec",
    devFlowOnAdjustMinTempDeltaC = "devFlowOnAdjustMinTempDeltaC",
    devFlowOnLitersPerSec = "devFlowOnLitersPerSec",
    devFlowOnPercentOff = "devFlowOnPercentOff",
    devFlowOnThreshold = "devFlowOnThreshold",
    devForceBlueLedOff = "devForceBlueLedOff",
    devHttpDest = "devHttpDest",
    devHttpSocketConnectSec = "devHttpSocketConnectSec",
    devHttpSocketTimeoutSec = "devHttpSocketTimeoutSec",
    devMaxServerTries = "devMaxServerTries",
    devMinBetweenDownloads = "devMinBetweenDownloads",
    devMinBetweenUploads = "devMinBetweenUploads",
    devNextMcuFirmwareRev = "devNextMcuFirmwareRev",
    devNextWifiFirmwareRev = "devNextWifiFirmwareRev",
    devNumCapacitiveFlowSamples = "devNumCapacitiveFlowSamples",
    devPipeDiameterInches = "devPipeDiameterInches",
    devPollSensorSec = "devPollSensorSec",
    devSecBetweenValveDownloads = "devSecBetweenValveDownloads",
    devShortServerRetrySec = "devShortServerRetrySec",
    devTargetFlowOffLevel = "devTargetFlowOffLevel",
    devTargetFlowOffNegEnvelope = "devTargetFlowOffNegEnvelope",
    devTargetFlowOffNumRounds = "devTargetFlowOffNumRounds",
    devTargetFlowOffPosEnvelope = "devTargetFlowOffPosEnvelope",
    devTempOffsetC = "devTempOffsetC",
    devTimezoneName = "devTimezoneName",
    devTransducerSeparationInches = "devTransducerSeparationInches",
    devValveOffPulseSeconds = "devValveOffPulseSeconds",
    devValveOnDirection = "devValveOnDirection",
    devValveOnPulseSeconds = "devValveOnPulseSeconds",
    devWarnMaximumFlowSec = "devWarnMaximumFlowSec",
    devWarnMaximumPeriodMin = "devWarnMaximumPeriodMin",
    devWarnMinimumFlowSec = "devWarnMinimumFlowSec",
    devWarnMinimumPeriodMin = "devWarnMinimumPeriodMin",
    devWarnNumConsecutiveDays = "devWarnNumConsecutiveDays",
    devWarnNumConsecutiveFlows = "devWarnNumConsecutiveFlows",
    devWarnPeriodicFlow = "devWarnPeriodicFlow",
    devWarnPeriodToleranceMin = "devWarnPeriodToleranceMin",
    devWarnWindowEndTime = "devWarnWindowEndTime",
    devWarnWindowStartTime = "devWarnWindowStartTime",
    devZipCode = "devZipCode",
            serverDailyFlowLimitLiters = "serverDailyFlowLimitLiters",
            serverEmailAnalytics = "serverEmailAnalytics",
            serverEmailWarnings = "serverEmailWarnings";

    /**
     * FIELD and VALUE are the two keys that every JSON config entry must carry; the rest are the
     * stored unit and flag values.
     */
    private static final String
            LITERS = "Liters",
            GALLONS = "Gallons",
            MINUTES = "Minutes",
            CELSIUS = "C",
            FAHRENHEIT = "F",
            YES = "Y",
            NO = "N",
            FIELD = "field",
            VALUE = "val";

    /**
     * Every getter shares this map, and a later put replaces an earlier one, so the last duplicate
     * in the array or the last set wins.
     */
    HashMap<String,String> fields = new HashMap<>();

    static String toggleYesNo(String s) { return isYes(s) ? NO : YES; }
    static boolean isYes(String s) { return StringUtils.isEqual(s, YES); }

    /**
     * Liters and Gallons swap, while any other value, including Minutes, maps to Minutes.
     */
    static String toggleFlowUnit(String s) { return isLiters(s) ? GALLONS : isGallons(s) ? LITERS : MINUTES; }
    /**
     * An unrecognized or empty flow unit reads as Minutes, while an unrecognized temperature unit
     * below reads as Celsius.
     */
    private static String flowUnit(String s) { return isGallons(s) ? GALLONS : isLiters(s) ? LITERS : MINUTES; }
    static boolean isGallons(String s) { return StringUtils.isEqual(s, GALLONS); }
    static boolean isLiters(String s) { return StringUtils.isEqual(s, LITERS); }

    /**
     * Only Celsius flips to Fahrenheit; Fahrenheit or any unrecognized value flips to Celsius.
     */
    static String toggleTemperatureUnit(String s) { return isCelsius(s) ? FAHRENHEIT : CELSIUS; }
    private static String temperatureUnit(String s) { return isFahrenheit(s) ? FAHRENHEIT : CELSIUS; }
    private static boolean isCelsius(String s) { return StringUtils.isEqual(s, CELSIUS); }
    static boolean isFahrenheit(String s) { return StringUtils.isEqual(s, FAHRENHEIT); }

    private static boolean isValidField(String s) { return StringUtils.isLengthInRange(s, 1, MAXIMUM_FIELD_SIZE); }
    private static boolean isValidValue(String s) { return StringUtils.isLengthInRange(s, 0, MAXIMUM_VALUE_SIZE); }

    /**
     * Each element must be an object with string keys "field" and "val", and org.json throws if
     * one is missing. One bad entry or failed length check aborts the whole construction instead
     * of being skipped. For example, [{"field":"devZipCode","val":"12345"}] yields one entry.
     */
    PipeGuardianConfig(JSONArray configArray) throws Exception {
        for(int i=0; i < configArray.length(); i++) {
            JSONObject fieldObject = configArray.getJSONObject(i);
            String field = fieldObject.getString(FIELD);
            String value = fieldObject.getString(VALUE);
            if(!isValidField(field))
                throw new Exception("invalid field");
            if(!isValidValue(value))
                throw new Exception("invalid value");
            fields.put(field, value);
        }
        MyLog.d(toString());
    }

    /**
     * Unlike the constructor, an out-of-range field or value is dropped silently, and any existing
     * value for that field stays.
     */
    void set(String field, String value) {
        if(!isValidField(field) || !isValidValue(value))
            return;
        fields.put(field, value);
    }

    /**
     * This is false for both a missing key and an empty string, which lets a caller tell an unset
     * limit from a stored "0"; getInt cannot do that.
     */
    boolean has(String field) { return getString(field).length() > 0; }

    /**
     * Passes the current device-zone time and the given date to JodaTimeUtils.isEqual, so the
     * meaning of today depends on that comparison.
     */
    boolean isToday(DateTime date) { return JodaTimeUtils.isEqual(getDeviceDatetime(), date); }

    /**
     * An empty zone name, or one that forID rejects, falls back to the JVM default zone, whereas
     * getDeviceTimezone falls back to UTC.
     */
    DateTime getDeviceDatetime() {
        try {
            String timezone = getDeviceTimezoneString();
            if(timezone.length() > 0)
                return new DateTime().withZone(DateTimeZone.forID(timezone));
        } catch(Exception ignore) {}
        return new DateTime();
    }

    DateTimeZone getDeviceTimezone() {
        try { return DateTimeZone.forID(getDeviceTimezoneString()); }
        catch(Exception e) { return DateTimeZone.UTC; }
    }

    /**
     * The zone whose name is stored with its slashes as underscores, e.g. "America_New_York" gives
     * "America/New_York". A name that matches no zone has every underscore made a slash.
     */
    private String getDeviceTimezoneString() {
        String name = getString(devTimezoneName);
        // The first ID whose underscored form matches is returned, so IDs that already contain
        // underscores are not split into extra slashes.
        for (String id : DateTimeZone.getAvailableIDs())
            if (id.replace("/", "_").equals(name)) return id;
        return name.replace("_","/");
    }

    /**
     * The stored whole-liter limit is converted and rounded only for a gallons display; a missing
     * or non-integer value is read as 0 before any conversion.
     */
    int getDailyFlowLimit() {
        int limit = getInt(serverDailyFlowLimitLiters);
        return isGallons() ? Math.round(PhysicalUnitUtils.litersToGallons(limit)) : limit;
    }

    /**
     * This uses the normalized unit, so an unset display unit counts as Minutes, and then both
     * isGallons and isLiters are false.
     */
    boolean isGallons() { return StringUtils.isEqual(getFlowUnit(), GALLONS); }

    boolean isLiters() { return StringUtils.isEqual(getFlowUnit(), LITERS); }

    String getFlowUnit() { return flowUnit(getString(appDisplayFlowUnit)); }

    boolean isFahrenheit() { return StringUtils.isEqual(getTemperatureUnit(), FAHRENHEIT); }

    String getTemperatureUnit() { return temperatureUnit(getString(appDisplayTempUnit)); }

    boolean hasColdLimit() { return has(devAlarmColdC); }

    boolean hasHotLimit() { return has(devAlarmHotC); }

    int getColdLimit() { return getTemperatureLimit(devAlarmColdC); }

    int getHotLimit() { return getTemperatureLimit(devAlarmHotC); }

    /**
     * Limits are stored as whole Celsius degrees and converted with rounding only for Fahrenheit;
     * an unset limit reads as 0, which only hasColdLimit or hasHotLimit can tell apart.
     */
    private int getTemperatureLimit(String field) {
        int limit = getInt(field);
        return isFahrenheit() ? Math.round(PhysicalUnitUtils.celsiusToFahrenheit(limit)) : limit;
    }

    /**
     * All getters read through here, and a missing key becomes an empty string rather than null.
     */
    String getString(String field) {
        try {
            String value = fields.get(field);
            return value != null ? value : "";
        }
        catch(Exception e) { return ""; }
    }

    /**
     * Integer.parseInt rejects "", "abc" and "12.5", so each of these returns 0.
     */
    int getInt(String field) {
        try { return Integer.parseInt(getString(field)); }
        catch(Exception e) { return 0; }
    }

    /**
     * Decimals are accepted, so "12.5" gives 12.5f, while an empty or non-numeric value gives 0.
     */
    float getFloat(String field) {
        try { return Float.valueOf(getString(field)); }
        catch(Exception e) { return 0; }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + fields;
    }

}
