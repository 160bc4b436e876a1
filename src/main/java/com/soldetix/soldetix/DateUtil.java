/*
 * Date arithmetic helpers that go through a Calendar in the default time zone and locale.
 */
package com.soldetix.soldetix;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
class DateUtil {
  static Date addDays(Date date, int nDays) {
    return addIntervals(date, Calendar.DAY_OF_MONTH, nDays);
  }

  static Date addMonths(Date date, int months) {
    return addIntervals(date, Calendar.MONTH, months);
  }

  /**
   * Calendar.add keeps the result a valid date; for example, January 31 plus one month gives the
   * last day of February. Negative counts go back in time.
   */
  private static Date addIntervals(Date date, int field, int interval) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(field, interval);
    return calendar.getTime();
  }

  static Calendar toCalendar(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    return calendar;
  }
}
