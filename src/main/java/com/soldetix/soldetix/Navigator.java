/*
 * Decides which screen the app should be on and starts it: redirectOnEvent runs checks for a
 * missing login, a unit that must be chosen, alarming units and the current unit's permission
 * level, in that order, while the redirect helpers start activities. A static flag records whether
 * any start succeeded since the last reset, and two more flags remember alarm redirects across
 * calls so the same alarm screen is not opened again and again. The permission checks map each
 * permission kind, for valve or meter units, to the activity classes it may open.
 */
package com.soldetix.soldetix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

class Navigator extends Printable {

    /* don't show same dialog/activity multiple times */
    private static boolean hasRedirectedToAlarmSelect = false;
    /**
     * Set once the user has been sent to an alarm screen or to selection because of alarms;
     * cleared only when no unit is alarming.
     */
    private static boolean hasRedirectedToAlarm = false;
    /**
     * Set by redirect on each successful start, and reset at the start of redirectOnEvent and
     * redirectOnNoCurrentUnit.
     */
    private static boolean hasRedirected = false;
    
    static boolean redirectOnNoCurrentUnit(Activity activity) {
        // Clearing first means the return value reports only whether this call sent the user to
        // settings.
        hasRedirected = false;
        if (App.getInstance().currentUnit == null) {
            redirectToSettings(activity);
        }
        return hasRedirected;
    }

    static boolean redirectOnEvent(Activity activity) {
        // Each check can start its own activity, so one call may start several; an exception, such
        // as a null current unit, stops the remaining checks, and the flag still tells whether
        // anything was started before that.
        hasRedirected = false;
        try {
            redirectOnNoUser(activity);
            redirectOnNeedToSelectUnit(activity);
            redirectOnAlarm(activity);
            redirectOnUserAccessLevel(activity);
        }
        catch (Exception ignore) {
        }
        return hasRedirected;
    }

    private static void redirectOnNoUser(Activity activity) {
        Me me = App.getInstance().me;
        // Either field failing Me's validators sends the user to login.
        if (!Me.isValidEmail(me.email) || !Me.isValidPassword(me.password)) {
            redirectToLogin(activity);
        }
    }

    private static void redirectOnNeedToSelectUnit(Activity activity) {
        // Skipped on the selection screen itself, and applies only when units exist but none is
        // current.
        if (!(activity instanceof SelectUnitActivity) &&
                App.getInstance().units.length() > 0 &&
                App.getInstance().currentUnit == null) {
            redirectToSelectUnit(activity);
        }
    }

    private static void redirectOnAlarm(Activity activity) {
        int numberAlarmingUnits = App.getInstance().units.numAlarmingUnits();
        // More than one alarming unit: the first time, both flags are set and the user goes to
        // unit selection; later calls skip this and fall through to the final status check.
        if (numberAlarmingUnits > 1) {
            if (!hasRedirectedToAlarmSelect) {
                hasRedirectedToAlarmSelect = true;
                hasRedirectedToAlarm = true;
                redirectToSelectUnit(activity);
                return;
            }
        }
        else if (numberAlarmingUnits == 1) {
            // One alarming unit: after an alarm redirect nothing more happens until the alarm
            // count drops back to zero.
            if (hasRedirectedToAlarm) {
                return;
            }
            Unit alarmingUnit = App.getInstance().units.getAnyAlarmingUnit();
            // The user is already on the alarming unit, so its alarm contacts open once.
            if (alarmingUnit == App.getInstance().currentUnit) {
                hasRedirectedToAlarm = true;
                redirectToAlarmContacts(activity);
                return;
            }
            // Otherwise the alarming unit becomes current, old unit data is cleared, and
            // pgDreamfactory is asked to set the preferred unit and fetch downloads; the new
            // current unit is alarming, so the check below does not redirect.
            App.getInstance().currentUnit = alarmingUnit;
            App.getInstance().clearUnitData();
            App.getInstance().pgDreamfactory.setPreferredUnit();
            App.getInstance().pgDreamfactory.getDownloads();
        }
        else {
            /* numberAlarmingUnits == 0 */
            hasRedirectedToAlarm = false;
            hasRedirectedToAlarmSelect = false;
        }

        // Leaves the alarm screens once the current unit stops alarming; throws when no unit is
        // current, which redirectOnEvent catches.
        if (!App.getInstance().currentUnit.isAlarming()) {
            if (isAlarmActivity(activity)) {
                redirectToStatus(activity);
            }
        }
    }

    private static boolean isAlarmActivity(Activity activity) {
        return activity instanceof AlarmContactsActivity ||
                activity instanceof AlarmInfoActivity;
    }

    private static void redirectOnUserAccessLevel(Activity activity) {
        // A denied main menu screen goes back to status, any other denied screen to settings.
        if (!hasPermissionToViewActivity(activity.getClass())) {
            if (isMainMenuActivity(activity)) {
                redirectToStatus(activity);
            }
            else {
                redirectToSettings(activity);
            }
        }
    }

    /**
     * Tiers: emergency gets the base list; user adds History and Goal for meters; full adds WiFi
     * setup and alarm setup, plus calendar mutes for meters; owner gets the full valve list for
     * valves and every activity for meters. Any exception, such as no current unit, is logged and
     * access is allowed.
     */
    static boolean hasPermissionToViewActivity(Class activity) {
        try {
            Unit unit = App.getInstance().currentUnit;
            boolean isValve = unit.isValve();

            if (unit.isEmergencyPermission()) {
                return allPermissionsCanAccessActivity(activity);
            }
            else if (unit.isUserPermission()) {
                return isValve ?
                        userPermissionCanAccessValveActivity(activity) :
                        userPermissionCanAccessMeterActivity(activity);
            }
            else if (unit.isFullPermission()) {
                return isValve ?
                        fullPermissionCanAccessValveActivity(activity) :
                        fullPermissionCanAccessMeterActivity(activity);
            }

            // owner permission
            if (isValve)
                return ownerPermissionCanAccessValveActivity(activity);
            else
                return true;
        }
        catch (Exception e) {
            MyLog.e(e.toString());
        }
        return true;
    }

    private static boolean allPermissionsCanAccessActivity(Class activity) {
        // isAssignableFrom is called on the requested class, so it matches a listed activity or
        // any superclass of one; passing UnitsActivity matches because NameUnitsActivity extends
        // it.
        return activity.isAssignableFrom(MainActivity.class) ||
                activity.isAssignableFrom(LoginActivity.class) ||
                activity.isAssignableFrom(AlarmContactsActivity.class) ||
                activity.isAssignableFrom(AlarmInfoActivity.class) ||
                activity.isAssignableFrom(StatusActivity.class) ||
                activity.isAssignableFrom(SettingsActivity.class) ||
                activity.isAssignableFrom(SelectUnitActivity.class) ||
                activity.isAssignableFrom(NameUnitsActivity.class) ||
                activity.isAssignableFrom(UsersActivity.class) ||
                activity.isAssignableFrom(UnitUsersActivity.class) ||
                activity.isAssignableFrom(AccessoryActivity.class) ||
                activity.isAssignableFrom(RegisterUnitActivity.class) ||
                activity.isAssignableFrom(SetupApisActivity.class);
    }

    private static boolean userPermissionCanAccessMeterActivity(Class activity) {
        return allPermissionsCanAccessActivity(activity) ||
                activity.isAssignableFrom(HistoryActivity.class) ||
                activity.isAssignableFrom(GoalActivity.class);
    }

    private static boolean userPermissionCanAccessValveActivity(Class activity) {
        return allPermissionsCanAccessActivity(activity);
    }

    private static boolean fullPermissionCanAccessMeterActivity(Class activity) {
        return userPermissionCanAccessMeterActivity(activity) ||
                activity.isAssignableFrom(ConnectUnitToWiFiActivity.class) ||
                activity.isAssignableFrom(SetupAlarmActivity.class) ||
                activity.isAssignableFrom(CalendarMutesActivity.class);
    }

    private static boolean fullPermissionCanAccessValveActivity(Class activity) {
        return userPermissionCanAccessValveActivity(activity) ||
                activity.isAssignableFrom(ConnectUnitToWiFiActivity.class) ||
                activity.isAssignableFrom(SetupAlarmActivity.class);
    }

    private static boolean ownerPermissionCanAccessValveActivity(Class activity) {
        return fullPermissionCanAccessValveActivity(activity);
    }

    private static boolean isMainMenuActivity(Activity activity) {
        return activity instanceof AlarmContactsActivity ||
                activity instanceof AlarmInfoActivity ||
                activity instanceof StatusActivity ||
                activity instanceof HistoryActivity ||
                activity instanceof GoalActivity ||
                activity instanceof SettingsActivity;
    }
    
    static void redirectOnLogin(Activity activity) {
        try {
            // With at least one unit the user lands on status, otherwise on unit registration; if
            // units can't be read, registration is chosen too.
            if (App.getInstance().units.length() > 0) {
                redirectToStatus(activity);
            }
            else {
                redirectToRegisterUnit(activity);
            }
        }
        catch (Exception e) {
            redirectToRegisterUnit(activity);
        }
    }

    static void redirectToLogin(Activity activity) {
        redirect(activity, LoginActivity.class);
    }
    
    static void redirectToAlarmContacts(Activity activity) {
        redirect(activity, AlarmContactsActivity.class);
    }

    static void redirectToAlarmInfo(Activity activity) {
        redirect(activity, AlarmInfoActivity.class);
    }

    static void redirectToStatus(Activity activity) {
        redirect(activity, StatusActivity.class);
    }

    static void redirectToSettings(Activity activity) {
        redirect(activity, SettingsActivity.class);
    }

    static void redirectToSelectUnit(Activity activity) {
        redirect(activity, SelectUnitActivity.class);
    }

    static void redirectToNameUnits(Activity activity) {
        redirect(activity, NameUnitsActivity.class);
    }

    static void redirectToRegisterUnit(Activity activity) {
        redirect(activity, RegisterUnitActivity.class);
    }

    static void redirectToConnectUnitToWifi(Activity activity) {
        redirect(activity, ConnectUnitToWiFiActivity.class);
    }

    /**
     * The Intent is built from the application context; hasRedirected is set only after
     * startActivity returns, so a start that throws is swallowed and leaves the flag unchanged.
     */
    static void redirect(Activity activity, Class destination) {
        try {
            MyLog.d("Redirect to " + destination);
            activity.startActivity(new Intent(activity.getApplicationContext(), destination));
            hasRedirected = true;
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Reports the flag from the most recent redirect pass without resetting it.
     */
    static boolean didRedirect() {
        return hasRedirected;
    }

    static void launchHelpVideos(Activity activity) {
        String url = "https://www.youtube.com/channel/UC96S5DBpVS3sVD4z4EO2jqw/featured";
        try {
            // The configured appHelpVideosUrl replaces the built-in address only when its first
            // six characters are exactly "https:"; a missing key or unreadable config keeps the
            // default.
            String urlConfig = App.getInstance().config.getString("appHelpVideosUrl");
            if (urlConfig.regionMatches(0, "https:", 0, 6)) {
                url = urlConfig;
            }
        }
        catch (Exception ignore) {
        }
        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        activity.startActivity(i);
    }
}
