/*
 * Checks strings against three forbidden-character patterns, each needing at least one character.
 * A null input makes matches throw, and that is caught and returned as false.
 */
package com.soldetix.soldetix;

class PipeGuardianFieldValidation {

    private static final String validLocalFieldRegex = "^[^\"]+$";
    /**
     * Inside the brackets the first ^ negates and the second is a literal caret; the PipeGuardian
     * pattern differs only in allowing parentheses.
     */
    private static final String validDreamfactoryFieldRegex = "^[^|^`'\"{}()]+$";
    private static final String validPipeGuardianFieldRegex = "^[^|^`'\"{}]+$";

    static boolean isValidDreamfactoryField(String s) {
        try { return s.matches(validDreamfactoryFieldRegex); } catch(Exception e) {}
        return false;
    }

    static boolean isValidPipeGuardianField(String s) {
        try { return s.matches(validPipeGuardianFieldRegex); } catch(Exception e) {}
        return false;
    }

    static boolean isValidLocalField(String s) {
        try { return s.matches(validLocalFieldRegex); } catch(Exception e) {}
        return false;
    }

}
