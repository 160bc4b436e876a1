/*
 * Holds a mute schedule: start and end dates that both default to today's midnight, a weekday bit
 * mask and an on/off flag, along with a readable toString.
 */
package com.soldetix.soldetix;

import org.joda.time.DateTime;

class CalendarMute {

    /**
     * Each weekday is its own bit, so days combine with OR. For example, MONDAY | FRIDAY is 34.
     */
    final static int SUNDAY = 1;
    final static int MONDAY = 2;
    final static int TUESDAY = 4;
    final static int WEDNESDAY = 8;
    final static int THURSDAY = 16;
    final static int FRIDAY = 32;
    final static int SATURDAY = 64;

    DateTime start;
    DateTime until;
    int days;
    boolean isEnabled;

    CalendarMute() {
        start = new DateTime().withTimeAtStartOfDay();
        until = new DateTime().withTimeAtStartOfDay();
    }

    @Override
    public String toString() {

        return (this.getClass().getSimpleName() + " { " + "start: " + start + ", until: " + until + ", days: " + days + ", isEnabled: " + isEnabled + " }");
    }
}
