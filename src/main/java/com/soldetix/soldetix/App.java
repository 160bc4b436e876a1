/*
 * Holds app-wide state as the Application singleton. onCreate records the instance, the
 * application context, the starting locale, a Volley request queue and the two server clients,
 * which the static getters and addToRequestQueue then hand to the rest of the app. Screens read
 * and write the signed-in user, the unit list with its current unit, and the per-unit config and
 * sensor data directly through package-visible fields, and the clear methods reset these in
 * layers. The current-unit checks and unit-label methods catch the exception from a missing
 * current unit or config and answer false or a default instead.
 */
package com.soldetix.soldetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static App instance;

    private static Context context;

    /**
     * Created in onCreate; addToRequestQueue depends on it existing.
     */
    private RequestQueue requestQueue;

    PipeGuardianDreamfactory pgDreamfactory;

    PipeGuardianLocalServer pgLocalServer;

    /**
     * Device locale captured at start and refreshed on configuration change. setLocaleToUsa never
     * assigns it, so isLocaleUsa keeps reporting the device setting.
     */
    Locale defaultLocale;

    final static String LAUNCH_APP_URL = "https://app-server.example/launch_app";

    boolean ENABLE_DEBUG = true;

    Me me;
    String passwordResetCode;
    Users users;
    User newContact;
    Units units;
    /**
     * Chosen by setCurrentUnit and null when there are no units; the isCurrentUnit checks then
     * report false.
     */
    Unit currentUnit;
    Unit requestUnit;
    RegisterUnit registerUnit;
    String forecast;

    String ownerSsid;
    String ownerPassword;

    // Data used when connected to a unit.
    PipeGuardianConfig config;
    SensorSecond sensorSecond;
    SensorMinutes sensorMinutes;
    SensorHours sensorHours;
    SensorDays sensorDays;
    SensorMonths sensorMonths;
    GoalDays goalDays;
    GoalMonths goalMonths;

    boolean unitHasWifi;
    boolean unitHasInternet;

    @Override
    public void onCreate() {

        super.onCreate();

        // Static references are set first so that getInstance and getContext work for everything
        // created after them, including the two server clients below.
        instance = this;
        context = getApplicationContext();

        defaultLocale = Locale.getDefault();

        // Create the HTTP request queue.
        requestQueue = Volley.newRequestQueue(context);

        pgDreamfactory = new PipeGuardianDreamfactory();
        pgLocalServer = new PipeGuardianLocalServer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        defaultLocale = newConfig.locale;
    }

    static synchronized App getInstance() {
        return instance;
    }

    static synchronized Context getContext() {
        return context;
    }

    /**
     * Switches the application resources to US English so later string lookups use US resources,
     * while defaultLocale keeps the device locale.
     */
    void setLocaleToUsa() {

        Resources res = context.getResources();

        Configuration config = res.getConfiguration();

        config.setLocale(Locale.US);

        res.updateConfiguration(config, null);
    }

    boolean isLocaleUsa() {

        MyLog.d("Default Locale = " + defaultLocale + ", USA Locale = " + Locale.US);

        // Compares full locale strings ignoring case, so en_US matches but en or en_GB do not.
        return (defaultLocale.toString().equalsIgnoreCase(Locale.US.toString()));
    }

    /**
     * Opens the connect-unit screen only when every permission in AppPermissions is held.
     * Otherwise it shows an explanation first if the system says one is due, or else requests the
     * permissions directly.
     */
    void getPermissionsAndRedirectToConnectUnit(Activity activity) {

        if (AppPermissions.arePermissionsGranted(activity)) {
            Navigator.redirectToConnectUnitToWifi(activity);
        } else if (AppPermissions.shouldShowAppPermissionRationale(activity)) {
            showConnectUnitPermissionNeededDialog(activity);
        } else {
            AppPermissions.requestAllPermissions(activity);
        }
    }

    void showConnectUnitPermissionNeededDialog(Activity activity) {

        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_required)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.action_allow, (dialog, which) -> AppPermissions.requestAllPermissions(activity))
                .setNegativeButton(R.string.action_deny, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Only results for the app's own request code are handled, and they re-run the check so that a
     * full grant leads on to the connect screen.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == AppPermissions.MY_APP_REQUEST_CODE) {
            getPermissionsAndRedirectToConnectUnit(activity);
        }
    }

    <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag groups requests on the queue so they can be cancelled together by that name.
        req.setTag(tag);
        requestQueue.add(req);
    }

    void getLocalSensorSecond(SsdpDevice ssdpDevice) {

        try {

            // Only meters are asked to upload their per-second reading. Any exception, such as one
            // caused by a missing current unit, is logged and swallowed.
            if (!isCurrentUnitMeter())
                return;

            pgLocalServer.command(ssdpDevice.hostAddress, "upload_sensor_second");

        } catch (Exception e) {
            MyLog.e(classFn("Get Local Sensor Second") + e);
        }
    }

    void setLocalValve(SsdpDevice ssdpDevice) {

        try {

            if (!isCurrentUnitValve())
                return;

            // Sends the valve state already held in currentUnit to the unit at the discovered host
            // address, rather than toggling it.
            String command = (currentUnit.valve.isOn()) ? "valve_on" : "valve_off";

            pgLocalServer.command(ssdpDevice.hostAddress, command);

        } catch (Exception e) {
            MyLog.e(classFn("Set Local Valve") + e);
        }
    }

    /**
     * Signs out locally: drops the user and unit-list data, then clears unit config and sensor
     * data through clearUnitData.
     */
    void clearAppData() {

        me = null;
        passwordResetCode = null;
        users = null;
        newContact = null;
        units = null;
        currentUnit = null;
        requestUnit = null;
        registerUnit = null;

        clearUnitData();

        // So is the saved sign-in, so the next start opens login.
        new PipeGuardianNvmRecord(getApplicationContext()).writeNvm(getApplicationContext(), null, null);
    }

    /**
     * Keeps the user and the unit list but drops everything read from the connected unit.
     */
    void clearUnitData() {

        clearConfig();
        clearSensorData();
    }

    void clearConfig() {
        config = null;
    }

    void clearSensorData() {

        sensorMinutes = null;
        sensorHours = null;
        sensorDays = null;
        sensorMonths = null;
        goalMonths = null;
        forecast = null;
        sensorSecond = null;
        goalDays = null;
    }

    void writeNvmUserData() {

        Context context = getApplicationContext();
        PipeGuardianNvmRecord nvm = new PipeGuardianNvmRecord(context);
        // Requires me to be set. Its email and password become the saved sign-in that
        // readNvmUserData restores.
        nvm.writeNvm(getApplicationContext(), me.email, me.password);
    }

    boolean readNvmUserData() {

        try {
            Context context = getApplicationContext();
            PipeGuardianNvmRecord nvm = new PipeGuardianNvmRecord(context);

            // Rebuilds a Me from the saved email and password, filling first and last name with
            // single spaces.
            JSONObject object = new JSONObject()
                    .put("email", nvm.email)
                    .put("password", nvm.password)
                    .put("first_name", " ")
                    .put("last_name", " ");

            me = new Me(object);
        } catch (Exception e) {
            // Any failure, from the record or the Me constructor, leaves me unchanged and returns
            // false.
            return false;
        }

        return true;
    }

    /**
     * Picks the first unit marked preferred. If none is, it makes the first unit current and marks
     * it preferred, and with an empty list currentUnit stays null. units must already be loaded.
     */
    void setCurrentUnit() {

        currentUnit = null;

        for (Unit u : units.units) {
            if (u.isPreferred()) {
                currentUnit = u;
                return;
            }
        }

        if (units.length() > 0) {
            currentUnit = units.get(0);
            currentUnit.setPreferred();
        }
    }

    /**
     * Falls back to the water-meter label when there is no current unit.
     */
    String getCurrentDevice() {

        try {
            return currentUnit.model;
        } catch (Exception e) {
            return getString(R.string.device_water_meter);
        }
    }

    /**
     * This and the type checks that follow delegate to currentUnit and return false whenever the
     * call throws, as it does when no unit is selected.
     */
    boolean isCurrentUnitGasMeter() {

        try {
            return currentUnit.isGasMeter();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitGasValve() {

        try {
            return currentUnit.isGasValve();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitHub() {

        try {
            return currentUnit.isHub();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitHydraGuard() {

        try {
            return currentUnit.isHydraGuard();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitLeakSensor() {

        try {
            return currentUnit.isLeakSensor();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitSensor() {

        try {
            return currentUnit.isSensor();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitWaterMeter() {

        try {
            return currentUnit.isWaterMeter();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitWaterValve() {

        try {
            return currentUnit.isWaterValve();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitFlowSensor() {

        try {
            return currentUnit.isFlowSensor();
        } catch (Exception e) {
            return false;
        }
    }

    boolean isCurrentUnitMeter() {

        try {
            return currentUnit.isMeter();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True both for a unit that is itself a valve and for one that reports having a valve.
     */
    boolean currentUnitHasValveControl() {
        return (isCurrentUnitValve() || currentUnitHasValve());
    }

    boolean isCurrentUnitValve() {

        try {
            return currentUnit.isValve();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean currentUnitHasValve() {

        try {
            return currentUnit.hasValve();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Picks the volume label from config, testing gallons first, then liters, otherwise minutes.
     * Without a config it logs the error and returns the minutes label.
     */
    String flowUnit() {

        try {

            int resourceId = R.string.unit_minutes;
            if (config.isGallons())
                resourceId = R.string.unit_gallons;
            else if (config.isLiters())
                resourceId = R.string.unit_liters;

            return getString(resourceId);

        } catch (Exception e) {
            MyLog.e(e.toString());
            return getString(R.string.unit_minutes);
        }
    }

    /**
     * Makes the same choice as flowUnit, using the short labels.
     */
    String flowUnitAbbreviated() {

        try {

            int resourceId = R.string.unit_minutes_abbreviated;
            if (config.isGallons())
                resourceId = R.string.unit_gallons_abbreviated;
            else if (config.isLiters())
                resourceId = R.string.unit_liters_abbreviated;

            return getString(resourceId);

        } catch (Exception e) {
            MyLog.e(e.toString());
            return getString(R.string.unit_minutes_abbreviated);
        }
    }

    /**
     * Any setting other than gallons shows liters per minute, and a missing config reaches the
     * same label through the catch.
     */
    String flowRateUnit() {

        try {

            String str = "---";
            if (config.isGallons())
                str = getString(R.string.unit_gallons_per_minute);
            else
                str = getString(R.string.unit_liters_per_minute);

            return str;

        } catch (Exception e) {
            MyLog.e(e.toString());
            return getString(R.string.unit_liters_per_minute);
        }
    }

    /**
     * Analyses the last date in the daily history. Missing daily data or a missing last date gives
     * the no-data text.
     */
    String getLatestDailyAnalytic() {

        try {

            DateTime curTime = sensorDays.lastDate;
            if (curTime != null)
                return getDailyAnalytic(curTime);

        } catch (Exception e) {
            // No SensorDays data.
        }

        return getString(R.string.field_no_data);
    }

    /**
     * Compares today's total flow from the per-second record with the same weekday in up to four
     * earlier weeks. Example: flowToday 30 and three matching days totalling 90 give weight 3 and
     * round(100 × 30 × 3 / 90) = 100%.
     */
    String getDailyAnalytic(DateTime curTime) {

        double flowToday = 0.0;
        double flowHistory = 0.0;
        int weight = 0;

        try {

            MyLog.d(classFn("Daily Analytic") + "Cur Time = " + curTime);

            flowToday = sensorSecond.flowToday;

            // Compare against the same weekday over the previous four weeks.
            for (int day = -7; day >= -28; day -= 7) {

                DateTime dateTime = curTime.plusDays(day);
                String dateTimeStr = SensorDay.timeFormat.print(dateTime);
                // Days are looked up by their formatted date string, and a missing day is skipped
                // without counting toward the weight.
                SensorDay sensorDay = sensorDays.get(dateTimeStr);
                if (sensorDay != null) {
                    flowHistory += sensorDay.flow;
                    weight++;
                }
            }

            MyLog.d(classFn("Daily Analytic") + "History Flow = " + flowHistory + ", Today Flow = " + flowToday);
            // With no matching history, or history below 0.1, the ratio would be meaningless or
            // divide by almost zero, so the generic message is returned.
            if ((weight == 0) || (flowHistory < 0.1))
                return getString(R.string.status_average_daily_water_use);

            // Multiplying today's flow by weight, rather than dividing the history by it, gives
            // the same ratio to the weekly average.
            long percentage = Math.round((100.0 * (flowToday * weight)) / flowHistory);
            MyLog.d(classFn("Daily Analytic") + "Weight = " + weight + ", Today Flow = " + (flowToday * weight));

            // The weekday name is always English, whatever the device locale.
            String str = "You are using " + percentage + "% as much water than you normally do on "
                    + curTime.dayOfWeek().getAsText(Locale.US) + ".";

            MyLog.d(classFn("Daily Analytic") + "Msg = " + str);

            return str;

        } catch (Exception e) {
            // A missing sensorSecond or sensorDays ends here with the no-data text.
            return getString(R.string.field_no_data);
        }
    }

    void garbageCollection() {
    }

    /**
     * Builds the "[ClassName][function] " prefix used in this class's log lines.
     */
    private String classFn(String function) {

        return String.format("[%s][%s] ", this.getClass().getSimpleName(), function);
    }
}
