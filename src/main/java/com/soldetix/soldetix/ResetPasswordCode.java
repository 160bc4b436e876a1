/*
 * Checks that a reset password code's length falls within 8 to 50, as StringUtils.isLengthInRange
 * counts it.
 */
package com.soldetix.soldetix;

class ResetPasswordCode {
    private static final int MINIMUM_SIZE = 8;
    private static final int MAXIMUM_SIZE = 50;

    static boolean isValidLength(String code) {
        return StringUtils.isLengthInRange(code, MINIMUM_SIZE, MAXIMUM_SIZE);
    }
}
