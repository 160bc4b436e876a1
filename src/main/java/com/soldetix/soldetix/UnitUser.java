package com.soldetix.soldetix;

import org.json.JSONObject;

/**
 * One user's relation to one unit, with a one-letter permission code.
 */
class UnitUser extends Person {

    /**
     * Codes are compared exactly and are case-sensitive, so "f" matches none of them.
     */
    static final String FULL_PERMISSION = "F";
    private static final String OWNER_PERMISSION = "O";
    static final String USER_PERMISSION = "U";
    static final String EMERGENCY_PERMISSION = "E";

    private static final String ALARM_RESPONSE = "is_getting_alarm";
    private static final String PERMISSION = "permission";
    private static final String UNIT_ID = "unit_id";
    private static final String UNIT_NAME = "unit_name";

    int unitId = 0;
    String unitName = "";
    String permission = "";
    String alarmResponse = "";

    static boolean isEmergencyPermission(final String permission) {
        return StringUtils.isEqual(permission, EMERGENCY_PERMISSION);
    }

    static boolean isUserPermission(final String permission) {
        return StringUtils.isEqual(permission, USER_PERMISSION);
    }

    static boolean isFullPermission(final String permission) {
        return StringUtils.isEqual(permission, FULL_PERMISSION);
    }

    static boolean isOwner(final String permission) {
        return StringUtils.isEqual(permission, OWNER_PERMISSION);
    }

    /**
     * Only email and names are copied. unitId stays 0 and the other unit fields stay empty.
     */
    UnitUser(final Me me) {
        email = me.email;
        firstName = me.firstName;
        lastName = me.lastName;
        MyLog.d(this.toString());
    }

    UnitUser(final UnitUser unitUser) {
        super(unitUser);
        unitId = unitUser.unitId;
        unitName = unitUser.unitName;
        permission = unitUser.permission;
        alarmResponse = unitUser.alarmResponse;
    }

    /**
     * Unit fields keep their defaults: unitId 0 and empty strings.
     */
    UnitUser(final User user) {
        super(user);
    }

    /**
     * unit_id, unit_name, permission and is_getting_alarm are all required, and a missing one
     * throws.
     */
    UnitUser(final JSONObject jsonObject) throws Exception {
        super(jsonObject);
        unitId = jsonObject.getInt(UNIT_ID);
        unitName = jsonObject.getString(UNIT_NAME);
        permission = jsonObject.getString(PERMISSION);
        alarmResponse = jsonObject.getString(ALARM_RESPONSE);
        MyLog.d(this.toString());
    }

    boolean isEmergencyPermission() {
        return isEmergencyPermission(permission);
    }

    boolean isUserPermission() {
        return isUserPermission(permission);
    }

    boolean isFullPermission() {
        return isFullPermission(permission);
    }

    boolean isOwner() {
        return isOwner(permission);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                " { " +
                super.toString() +
                ", unitId: " + unitId +
                ", unitName: " + unitName +
                ", permission: " + permission +
                ", alarmResponse: " + alarmResponse +
                " }";
    }
}
