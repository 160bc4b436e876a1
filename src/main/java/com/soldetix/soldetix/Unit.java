package com.soldetix.soldetix;

import org.json.JSONObject;

/**
 * A device entry parsed from JSON. Substrings of model decide what kind of device it is.
 */
class Unit extends Printable {

    private static final String MODEL = "model";
    private static final String CLIMATE = "Climate";
    private static final String CONTACT = "Contact";
    private static final String GAS = "Gas";
    private static final String HUB = "Hub";
    private static final String HYDRAGUARD = "HydraGuard";
    private static final String LEAK = "Leak";
    private static final String METER = "Meter";
    private static final String MOTION = "Motion";
    private static final String SENSOR = "Sensor";
    private static final String VALVE = "Valve";
    private static final String WATER = "Water";

    /**
     * These limits apply both to isValidName and to JSON parsing, and are measured in chars.
     */
    private static final int MAXIMUM_NAME_SIZE = 20;
    private static final int MAXIMUM_MODEL_SIZE = 50;

    private static final String NAME = "unit_name";
    private static final String REAL_NAME = "real_name";
    private static final String ID = "id";
    private static final String PERMISSION = "permission";
    private static final String USERS = "users";
    /**
     * These are the values stored in is_preferred.
     */
    private static final String IS_PREFERRED = "Y";
    private static final String IS_NOT_PREFERRED = "N";
    private static final String PREFERRED = "is_preferred";
    private static final String VALVE_ID = "valve_id";
    private static final String LAST_CONNECT_TIME = "last_connect_time";

    int id;
    int valveId;
    String lastConnectTime;
    String model;
    String name;
    String realName;
    String permission;
    String preferred;

    UnitUsers users;
    Valve valve;
    Alarm alarm;
    Mute mute;
    Plumber plumber;

    static boolean isValidName(final String name) {
        // A null name gives false.
        return StringUtils.isLengthInRange(name, 1, MAXIMUM_NAME_SIZE);
    }

    Unit() {
    }

    /**
     * Nested objects are rebuilt through their own copy constructors. users falls back to an empty
     * list if copying it fails.
     */
    Unit(Unit unit) {
        id = unit.id;
        model = unit.model;
        name = unit.name;
        realName = unit.realName;
        permission = unit.permission;
        preferred = unit.preferred;
        try {
            users = new UnitUsers(unit.users);
        } catch(Exception e) {
            users = new UnitUsers();
        }
        valveId = unit.valveId;
        valve = unit.valve == null ? null : new Valve(unit.valve);
        alarm = new Alarm(unit.alarm);
        mute = new Mute(unit.mute);
        plumber = new Plumber(unit.plumber);
        lastConnectTime = unit.lastConnectTime;
    }

    /**
     * id, model, unit_name, real_name, permission, is_preferred and valve_id are required, and a
     * missing one throws. users and last_connect_time are optional.
     */
    Unit(final JSONObject jsonObject) throws Exception {
        id = jsonObject.getInt(ID);
        model = jsonObject.getString(MODEL);
        if(model.length() > MAXIMUM_MODEL_SIZE) {
            throw new Exception("invalid model");
        }
        name = jsonObject.getString(NAME);
        if(name.length() > MAXIMUM_NAME_SIZE) {
            throw new Exception("invalid name");
        }
        realName = jsonObject.getString(REAL_NAME);
        permission = jsonObject.getString(PERMISSION);
        preferred = jsonObject.getString(PREFERRED);
        if(jsonObject.has(USERS)) {
            users = new UnitUsers(jsonObject.getJSONArray(USERS));
        } else {
            users = new UnitUsers();
        }
        valveId = jsonObject.getInt(VALVE_ID);
        // If the valve fails to parse, valve keeps its default of null.
        try {
            valve = new Valve(jsonObject);
        } catch(Exception e) {
            //A unit may not have a valve.
        }
        // Unlike valve and plumber, a parse failure of alarm or mute aborts the whole unit.
        alarm = new Alarm(jsonObject);
        mute = new Mute(jsonObject);
        try{
            plumber = new Plumber(jsonObject);
        } catch(Exception e) {
            plumber = new Plumber();
        }
        // A missing time becomes "" before it is formatted.
        lastConnectTime = jsonObject.has(LAST_CONNECT_TIME) ? jsonObject.getString(LAST_CONNECT_TIME) : "";
        lastConnectTime = MySql.readableDateTime(lastConnectTime);
        MyLog.d(toString());
    }

    String fullName() {
        return String.format("%s (%s)", name, realName);
    }

    boolean isWaterDevice() {
        // A water device is any HydraGuard, leak sensor, water meter or water valve.
        return isHydraGuard() || isLeakSensor() || isWaterMeter() || isWaterValve();
    }

    boolean isFlowSensor() {
        return isGasMeter() || isHydraGuard() || isWaterMeter();
    }

    boolean isHub() {
        // Hub and HydraGuard need an exact model match. The other checks look for substrings, so
        // any model containing both Water and Meter counts as a water meter.
        return StringUtils.isEqual(model, HUB);
    }

    boolean isHydraGuard() {
        return StringUtils.isEqual(model, HYDRAGUARD);
    }

    boolean isGasMeter() {
        return isGas() && isMeter();
    }

    boolean isGasValve() {
        return isGas() && isValve();
    }

    boolean isWaterMeter() {
        return isWater() && isMeter();
    }

    boolean isWaterValve() {
        return isWater() && isValve();
    }

    private boolean isGas() {
        return StringUtils.contains(model, GAS);
    }

    private boolean isWater() {
        return StringUtils.contains(model, WATER);
    }

    boolean isMeter() {
        return StringUtils.contains(model, METER);
    }

    boolean isValve() {
        return StringUtils.contains(model, VALVE);
    }

    boolean isClimateSensor() {
        return isClimate() && isSensor();
    }

    boolean isContactSensor() {
        return isContact() && isSensor();
    }

    boolean isLeakSensor() {
        return isLeak() && isSensor();
    }

    boolean isMotionSensor() {
        return isMotion() && isSensor();
    }

    private boolean isClimate() {
        return StringUtils.contains(model, CLIMATE);
    }

    private boolean isContact() {
        return StringUtils.contains(model, CONTACT);
    }

    private boolean isLeak() {
        return StringUtils.contains(model, LEAK);
    }

    private boolean isMotion() {
        return StringUtils.contains(model, MOTION);
    }

    boolean isSensor() {
        return StringUtils.contains(model, SENSOR);
    }

    boolean isEmergencyPermission() {
        return UnitUser.isEmergencyPermission(permission);
    }

    boolean isUserPermission() {
        return UnitUser.isUserPermission(permission);
    }

    boolean isFullPermission() {
        return UnitUser.isFullPermission(permission);
    }

    boolean isOwner() {
        return UnitUser.isOwner(permission);
    }

    void setPreferred() {
        preferred = IS_PREFERRED;
    }

    boolean isPreferred() {
        return StringUtils.isEqual(preferred, IS_PREFERRED);
    }

    boolean hasValve() {
        // A valveId of 0 means the unit has no valve.
        return valveId != 0;
    }

    boolean isAlarming() {
        // A muted alarm reads as not alarming. Any exception, such as a null alarm or mute, gives
        // false.
        try {
            MyLog.d(classFn("Is Alarming") + "Is Alarm = " + alarm.isAlarming() + ", Is Mute = " + mute.isMuted());
            return alarm.isAlarming() && !mute.isMuted();
        } catch(Exception e) {
            MyLog.e(classFn("Is Alarming") + "No Alarm");
            return false;
        }
    }

    boolean hasPlumber() {
        MyLog.d("Plumber = " + plumber);
        // Both the name and the phone number must be non-empty.
        return plumber.name.length() > 0 && plumber.phoneNumber.length() > 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                " { id: " + id +
                ", model: " + model +
                ", name: " + name +
                ", realName: " + realName +
                ", permission: " + permission +
                ", preferred: " + preferred +
                ", users: " + users.toString() +
                ", valveId: " + valveId +
                ", valve: " + valve +
                ", alarm: " + alarm.toString() +
                ", mute: " +  mute.toString() +
                ", plumber: " + plumber.toString() +
                ", lastConnectTime: " + lastConnectTime +
                " }";
    }
}
