/*
 * Mute state parsed from JSON: a length in minutes and the UTC time it was set, with the remaining
 * time computed against the current UTC clock on each call.
 */
package com.soldetix.soldetix;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.json.JSONObject;

class Mute extends Printable {
  private static final String MINUTES = "mute_minutes";
  private static final String TIME_UPDATED = "mute_time_updated";

  int minutes;
  DateTime timeUpdated;

  /**
   * Joda DateTime is immutable, so both copies can share the same instance.
   */
  Mute(Mute lastMute) {  // copy constructor
    minutes = lastMute.minutes;
    timeUpdated = lastMute.timeUpdated;
  }

  Mute(JSONObject j) throws Exception {
    minutes = j.getInt(Mute.MINUTES);
    String s = j.getString(Mute.TIME_UPDATED);
    // The stored time is read as UTC, matching the UTC clock used in secondsAgo.
    timeUpdated = MySql.dateTimeFormat.withZoneUTC().parseDateTime(s);
    MyLog.d(toString());
  }

  boolean isMuted() {  return secondsLeft() > 0; }

  int minutesLeft() {
    return TimeUnitUtils.secondsToCeilMinutes(secondsLeft());
  }

  /**
   * The muted span in seconds minus the seconds elapsed since timeUpdated, floored at 0; once
   * elapsed time passes the span the result is 0 and isMuted turns false.
   */
  int secondsLeft() {
    int mutedSecondsLeft =
        TimeUnitUtils.minutesToSeconds(minutes) - secondsAgo();
    if (mutedSecondsLeft <= 0) { mutedSecondsLeft = 0; }
    return mutedSecondsLeft;
  }

  /**
   * A timeUpdated in the future gives a negative value, which makes secondsLeft larger than the
   * span.
   */
  private int secondsAgo() {
    int elapsedSeconds;
    try {
      DateTime now = JodaTimeUtils.utcTime();
      Seconds seconds = Seconds.secondsBetween(timeUpdated, now);
      elapsedSeconds = seconds.getSeconds();
      MyLog.d(classFn("Mute Sec Ago") + "Mute min = " + minutes + ", time updated = " + timeUpdated +
          ", now = " + now);
      MyLog.d(classFn("Mute Sec Ago") + "= " + elapsedSeconds);
    } catch (Exception e) {
      // If elapsed time can't be computed it counts as 0, so the whole span is reported as
      // remaining.
      elapsedSeconds = 0;
      MyLog.e(classFn("Mute Sec Ago") + "None");
    }
    return elapsedSeconds;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " { minutes: " + minutes +
        ", timeUpdated: " + timeUpdated + " }";
  }

}
