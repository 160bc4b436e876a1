package com.soldetix.soldetix;

import android.text.TextUtils;

import java.util.Locale;

class StringUtils {

    /**
     * This matches only the literal text "null". A real null reference returns false.
     */
    static boolean isStringNull(String string) {
        return isEqual(string, "null");
    }

    static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static boolean isEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    static boolean contains(String string, String to_find) {
        return string != null && to_find != null && string.contains(to_find);
    }

    /**
     * A null argument throws inside utf8Length. An empty string becomes a single space.
     */
    static String nonEmptyString(String to_check) {
        return utf8Length(to_check) > 0 ? to_check: " ";
    }

    /**
     * Counts the bytes the text would take in UTF-8, e.g. "aé€" gives 1+2+3=6. A high surrogate
     * counts 4 and skips the char after it.
     */
    static int utf8Length(CharSequence sequence) {
        int count = 0;
        for (int i = 0, len = sequence.length(); i < len; i++) {
            char ch = sequence.charAt(i);
            if (ch <= 0x7F) {
                count++;
            } else if (ch <= 0x7FF) {
                count += 2;
            } else if (Character.isHighSurrogate(ch)) {
                count += 4;
                ++i;
            } else {
                count += 3;
            }
        }
        return count;
    }

    static boolean isNumeric(String strNum) {
        if (strNum == null) {
            return false;
        }
        // Accepts "-1", "+.5" and "3.14". Rejects "1.", "1e5" and "".
        return strNum.matches("[-+]?\\d*\\.?\\d+");
    }

    /**
     * Allows only an optional leading minus and digits, with no range check, so values beyond int
     * range still pass.
     */
    static boolean isInt(String string) {
        return isInt(string, 10);
    }

    private static boolean isInt(String string, int radix) {
        // A null string throws here.
        if (string.isEmpty()) {
            return false;
        }
        for(int i = 0; i < string.length(); i++) {
            if (i == 0 && string.charAt(i) == '-') {
                if (string.length() == 1) {
                    return false;
                } else {
                    continue;
                }
            }
            if (Character.digit(string.charAt(i), radix) < 0) {
                return false;
            }
        }
        return true;
    }

    static boolean isAlphanumeric(String string) {
        try {
            // A null string throws inside matches and is reported as false.
            return string.matches("[A-Za-z0-9]+");
        } catch(Exception e) {
            return false;
        }
    }

    static String removeSpaces(String string) {
        try {
            return string.replace(" ", "");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Wraps the text in double quotes unless it already starts and ends with one. abc becomes
     * "abc", and a lone " stays unchanged.
     */
    static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        final int lastIndex = string.length() - 1;
        if (lastIndex < 0) {
            return string;
        }
        return string.charAt(0) != '"' || string.charAt(lastIndex) != '"' ? '"' + string + '"': string;
    }

    /**
     * Blank items are skipped except the last, which is always appended trimmed. ("," , "a", " ",
     * "b") gives "a,b", ("," , "a", "") gives "a,", and an empty array throws.
     */
    static String implode(String separator, String... data) {
        StringBuilder stringBuilder = new StringBuilder();
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < data.length - 1; i++) {
            if(!data[i].matches(" *")) {   //skip empty or blank items
                stringBuilder.append(data[i]).append(separator);
            }
        }
        //last item gets no separator
        stringBuilder.append(data[data.length-1].trim());
        return stringBuilder.toString();
    }

    static String[] explodeOnSpaces(String string) {
        // Leading whitespace yields an empty first element.
        return string.split("\\s+");
    }

    static boolean isLengthInRange(String string, int minimum, int maximum) {
        try {
            // A null string gives false.
            return MathUtils.inRange(string.length(), minimum, maximum);
        } catch(Exception e) {
            return false;
        }
    }

    static String formatUs(String format, Object... args) {
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, format, args);
    }

    static String substringBefore(String string, String character) {
        try {
            // An absent character makes indexOf return -1 and substring throw, so the result is
            // "". A null string also gives "".
            return string.substring(0, string.indexOf(character));
        } catch(Exception e) {
            return "";
        }
    }
}
