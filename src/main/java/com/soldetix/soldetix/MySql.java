/*
 * Holds a shared Joda date-time formatter and turns a date-time string into a time-on-date form
 * for display.
 */
package com.soldetix.soldetix;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class MySql {

    private static final String DATETIME_FORMAT = "YYYY-MM-dd HH:mm:ss";
    static final DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern(DATETIME_FORMAT);

    /**
     * Cuts at the last colon, then splits at the last space: a date part followed by 13:45:30
     * becomes 13:45 on the date part. Input with no space, or null, throws inside the try and
     * yields an empty string.
     */
    static String readableDateTime(String datetime) {
        try {
            /* remove ":ss" if present */
            final int lastColonIndex = datetime.lastIndexOf(':');
            if (lastColonIndex > 0) {
                datetime = (String) datetime.subSequence(0, lastColonIndex);
            }
            int spaceIndex = datetime.lastIndexOf(' ');

            String date = (String) datetime.subSequence(0, spaceIndex);
            String time = datetime.substring(spaceIndex + 1);

            return time + " on " + date;
        }
        catch (Exception e) {
            return "";
        }
    }
}
