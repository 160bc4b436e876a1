/*
 * Holds the unit id and pin used to register a unit, with static length checks for the user's
 * input.
 */
package com.soldetix.soldetix;

class RegisterUnit {
    private static final int UNIT_ID_MINIMUM_SIZE = 3;
    private static final int UNIT_ID_MAXIMUM_SIZE = 8;
    private static final int PIN_SIZE = 8;

    int id;
    String pin;

    static boolean isValidUnitIdLength(String unitId) {
        // The unit id length must fall within 3 to 8, as StringUtils.isLengthInRange counts it.
        return StringUtils.isLengthInRange(unitId, UNIT_ID_MINIMUM_SIZE, UNIT_ID_MAXIMUM_SIZE);
    }

    static boolean isValidPinLength(String pin) {
        // The pin must have a utf8Length of exactly 8.
        return StringUtils.utf8Length(pin) == PIN_SIZE;
    }

    RegisterUnit(int id, String pin) {
        this.id = id;
        this.pin = pin;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { id: " + id + ", pin: " + pin + " }";
    }
}
