/*
 * One API host and its login session. url builds the https base address from the host and the API
 * path. A session counts as present only while both the token and its time are set, and
 * clearSessionToken resets both.
 */
package com.soldetix.soldetix;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

class DreamfactoryServer extends Printable {
  String   host;
  String   sessionToken;
  DateTime tokenTime;

  /**
   * Measured in UTC whole minutes from tokenTime, as hasSessionExpired computes it.
   */
  private static final int TOKEN_TIME_TO_LIVE_MINUTES = 60;

  DreamfactoryServer(String host) {
    this.host = host;
  }

  String url() {
    return "https://" + host + DreamfactoryApi.URI;
  }

  void clearSessionToken() {
    sessionToken = null;
    tokenTime = null;
  }

  boolean hasSession() {
    return sessionToken != null && tokenTime != null;
  }

  boolean hasSessionExpired() {
    DateTime now = JodaTimeUtils.utcTime();
    // Whole minutes, rounded down. For example, a token from 59 min 50 s ago gives 59 and is still
    // live, while exactly 60 minutes counts as expired.
    int minutes = Minutes.minutesBetween(tokenTime, now).getMinutes();

    MyLog.d(classFn("Session Expired?") + "Minutes = " + minutes);

    return minutes >= TOKEN_TIME_TO_LIVE_MINUTES;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() +
           " { host: " + host +
           ", sessionToken: " + sessionToken +
           ", tokenTime: " + tokenTime +
           " }";
  }
}
