package com.soldetix.soldetix;

/**
 * All conversions use int. Multiplying ones overflow silently, e.g. secondsToMillis beyond 2147483
 * seconds.
 */
class TimeUnitUtils {

    static final int MILLIS_IN_SECOND = 1000;
    static final int SECONDS_IN_MINUTE = 60;
    static final int SECONDS_IN_HOUR = 60 * SECONDS_IN_MINUTE;
    static final int SECONDS_IN_DAY = 24 * SECONDS_IN_HOUR;
    static final int SECONDS_IN_WEEK = 7 * SECONDS_IN_DAY;
    static final int HOURS_IN_DAY = 24;
    static final int DAYS_IN_WEEK = 7;
    static final int MINUTES_IN_HOUR = 60;
    static final int MINUTES_IN_DAY = MINUTES_IN_HOUR * HOURS_IN_DAY;
    static final int MONTHS_IN_YEAR = 12;

    static int millisToNearestSeconds(int milliseconds) {
        // Float division then Math.round, so halves round up: 1500 gives 2, -1500 gives -1.
        return Math.round((float)milliseconds / MILLIS_IN_SECOND);
    }

    static int secondsToNearestMinutes(int seconds) {
        return Math.round((float)seconds / SECONDS_IN_MINUTE);
    }

    static int secondsToCeilMinutes(int seconds) {
        // Any partial minute counts as a whole one: 61 gives 2, and 0 gives 0.
        return (int)Math.ceil((float)seconds / SECONDS_IN_MINUTE);
    }

    static int secondsToNearestHours(int seconds) {
        return Math.round((float)seconds / SECONDS_IN_HOUR);
    }

    static int secondsToNearestDays(int seconds) {
        return Math.round((float)seconds / SECONDS_IN_DAY);
    }

    static int minutesToNearestHours(int minutes) {
        return Math.round((float)minutes / MINUTES_IN_HOUR);
    }

    static int minutesToNearestDays(int minutes) {
        return Math.round((float)minutes / MINUTES_IN_DAY);
    }

    static int hoursToNearestDays(int hours) {
        return Math.round((float)hours / HOURS_IN_DAY);
    }

    static int daysToHours(int days) {
        return days * HOURS_IN_DAY;
    }

    static int daysToMinutes(int days) {
        return days * MINUTES_IN_DAY;
    }

    static int hoursToMinutes(int hours) {
        return hours * MINUTES_IN_HOUR;
    }

    static int minutesToSeconds(int minutes) {
        return minutes * SECONDS_IN_MINUTE;
    }

    static int secondsToMillis(int seconds) {
        return seconds * MILLIS_IN_SECOND;
    }

    static float secondsToMinutes(int seconds) {
        return (float)seconds / SECONDS_IN_MINUTE;
    }

    static int weeksToDays(int weeks) {
        return weeks * DAYS_IN_WEEK;
    }
}
