/*
 * Date helpers on Joda-Time values: the previous or next given weekday, the last or middle day of
 * a month, calendar-date equality and weekend checks. Weekdays use Joda's numbering, Monday 1 to
 * Sunday 7. Only the date changes; the time of day is kept.
 */
package com.soldetix.soldetix;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;

class JodaTimeUtils {
  private static final int DAYS_OF_WEEK_MOD = 7;
  private static final int HALF_DIVISOR     = 2;

  static DateTime utcTime() {
    return new DateTime().toDateTime(DateTimeZone.UTC);
  }

  static DateTime dateOfLastSunday(final DateTime utcTime) {
    return dateOfLastWeekday(utcTime, DateTimeConstants.SUNDAY);
  }

  static DateTime dateOfLastWeekday(final DateTime utcTime, final int weekday) {
    // Steps back 0 to 6 days, so a date already on that weekday comes back unchanged. For example,
    // from Wednesday to Sunday is (3 - 7 + 7) % 7 = 3 days back.
    return utcTime.minusDays(numDaysFromDateToWeekday(utcTime, weekday));
  }

  static DateTime dateOfNextSaturday(final DateTime utcTime) {
    return dateOfNextWeekday(utcTime, DateTimeConstants.SATURDAY);
  }

  /**
   * The outer % 7 turns a zero step back into zero days forward, so a Saturday stays put instead
   * of moving a week ahead.
   */
  static DateTime dateOfNextWeekday(final DateTime utcTime, final int weekday) {
    // The days forward are what is left of the week after the days back, e.g. Wednesday to
    // Saturday is 7 - 4 = 3.
    return utcTime.plusDays((DAYS_OF_WEEK_MOD - numDaysFromDateToWeekday(utcTime, weekday)) % DAYS_OF_WEEK_MOD);
  }

  private static int numDaysFromDateToWeekday(final DateTime utcTime, final int weekday) {
    // Adding 7 before the modulo keeps the result non-negative when the date's weekday number is
    // below the target's.
    return (utcTime.getDayOfWeek() - weekday + DAYS_OF_WEEK_MOD) % DAYS_OF_WEEK_MOD;
  }

  static DateTime lastDayOfMonth(final DateTime utcTime) {
    int daysInMonth = numDaysInMonth(utcTime);
    return utcTime.withDayOfMonth(daysInMonth);
  }

  static DateTime midDayOfMonth(final DateTime utcTime) {
    int daysInMonth = numDaysInMonth(utcTime);
    // Integer halving: 31 or 30 days give the 15th, and 28 days give the 14th.
    return utcTime.withDayOfMonth(daysInMonth / HALF_DIVISOR);
  }

  private static int numDaysInMonth(final DateTime utcTime) {
    return utcTime.dayOfMonth().getMaximumValue();
  }

  static boolean isEqual(DateTime dateOne, DateTime dateTwo) {
    // Each date is cut to the text before the "T" of its ISO string in its own time zone, so one
    // instant seen in two zones can compare unequal.
    final String dateOneYYYYMMDD = StringUtils.substringBefore(dateOne
                                                                  .withTimeAtStartOfDay()
                                                                  .toString(), "T");
    final String dateTwoYYYYMMDD = StringUtils.substringBefore(dateTwo
                                                                  .withTimeAtStartOfDay()
                                                                  .toString(), "T");
    return StringUtils.isEqual(dateOneYYYYMMDD, dateTwoYYYYMMDD);
  }

  static boolean isWeekend(final int dayOfWeek) {
    switch (dayOfWeek) {
      case DateTimeConstants.SATURDAY:
      case DateTimeConstants.SUNDAY:
        return true;
      default:
        return false;
    }
  }
}
