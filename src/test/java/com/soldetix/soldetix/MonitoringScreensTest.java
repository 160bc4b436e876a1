/*
 * Drives status, alarms, history, goals and settings the way a signed-in user does, then checks
 * both the screens and what the CloudServer records afterwards. setUp gives every test a fresh
 * server from AppDriver.freshCloud. Actions go through tap or tapInDialog, which click and then
 * let StartApp.follow run the app until it settles and return whichever screen it ends on. Saved
 * changes are confirmed twice: once in the server's units, mails or sessions, then, after
 * getDownloads, in the app's own model, so each round trip is checked.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

/**
 * Status, alarms, history, goals and settings, as a signed-in user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringScreensTest {
    /**
     * Server state the tests inspect: units, the mails sent and the live sessions.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppDriver.freshCloud();
    }

    /** A tap, then the app runs until it settles; returns the screen it is on. */
    private static Activity tap(Activity screen, int id) throws InterruptedException {
        // The returned screen can differ from the one tapped, because follow reports where the app
        // ends up.
        screen.findViewById(id).performClick();
        return StartApp.follow(screen);
    }

    private static Activity tapInDialog(Activity screen, int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return StartApp.follow(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first mail sent with the given template, or null, so a test that expects one
     * fails on its next use if none was sent.
     */
    private JSONObject mail(String template) throws Exception {
        for (JSONObject mail : cloud.mails)
            if (mail.getString("template").equals(template))
                return mail;
        return null;
    }

    /**
     * Signs in as the owner, whose current unit is the kitchen meter. The right bubble must show
     * the last day's flow rounded to one digit with an L suffix.
     */
    @Test
    public void statusShowsTheMeterAndSavesTheMuteAndTheValve() throws Exception {
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");

        assertTrue(text(status, R.id.textview_status_title).startsWith("Kitchen meter"));
        assertEquals(MathUtils.roundTo1Digit(App.getInstance().sensorDays.getLast().flow) + " L",
                text(status, R.id.textview_status_right_bubble_center));
        assertEquals("Partly cloudy, high of 21", text(status, R.id.textview_status_left_bubble_bottom));

        tap(status, R.id.imageview_status_mute);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_dialog_mute_time)).setText("2");
        // The mute of 2 minutes typed into the dialog must reach the server as mute_minutes on
        // unit 1001.
        tapInDialog(status, R.id.button_dialog_mute_mute);
        assertEquals(2, cloud.units.get(1001).getInt("mute_minutes"));
        // One second of virtual time lets the status screen refresh its alarm text to show the
        // remaining mute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 Minutes", text(status, R.id.textview_status_alarm));

        tap(status, R.id.imageview_status_valve);
        tapInDialog(status, R.id.button_valve_yes);
        assertEquals("N", cloud.units.get(1002).getString("valve_on"));
        assertEquals(getString(R.string.status_valve_off), text(status, R.id.textview_status_valve));

        // Fetching the downloads again and settling shows the mute and valve changes came back
        // from the server into the app's model.
        App.getInstance().pgDreamfactory.getDownloads();
        StartApp.follow(status);
        assertEquals(2, App.getInstance().currentUnit.mute.minutes);
        assertTrue(App.getInstance().currentUnit.valve.isOff());
    }

    /**
     * Reads strings from the app context, so expected texts follow the app's resources rather than
     * literals.
     */
    private static String getString(int id) {
        return App.getContext().getString(id);
    }

    /**
     * Goals opens for the owner's meter. After switching the current unit to 1002, the history
     * button leaves the user on the goals screen and shows the not-supported toast.
     */
    @Test
    public void theMenuOpensHistoryAndGoalsOnlyForAFlowSensor() throws Exception {
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        Activity goals = tap(status, R.id.button_menu_goals);
        assertTrue(goals instanceof GoalActivity);

        App.getInstance().currentUnit = App.getInstance().units.findUnit(1002);
        assertTrue(tap(goals, R.id.button_menu_history) instanceof GoalActivity);
        assertEquals(getString(R.string.menu_not_supported_by_unit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks Navigator's rules by model and permission. A valve user sees status but not history. A
     * valve with O may set up alarms but has no calendar mutes. A meter grants calendar mutes
     * under both O and full permission. A meter user sees goals but not alarm setup. Emergency
     * permission sees users but not history.
     */
    @Test
    public void eachPermissionTierSeesItsScreens() {
        Unit unit = new Unit();
        App.getInstance().currentUnit = unit;

        unit.model = "Water Valve";
        unit.permission = UnitUser.USER_PERMISSION;
        assertTrue(Navigator.hasPermissionToViewActivity(StatusActivity.class));
        assertFalse(Navigator.hasPermissionToViewActivity(HistoryActivity.class));
        unit.permission = "O";
        assertTrue(Navigator.hasPermissionToViewActivity(SetupAlarmActivity.class));
        assertFalse(Navigator.hasPermissionToViewActivity(CalendarMutesActivity.class));

        unit.model = "Water Meter";
        assertTrue(Navigator.hasPermissionToViewActivity(CalendarMutesActivity.class));
        unit.permission = UnitUser.FULL_PERMISSION;
        assertTrue(Navigator.hasPermissionToViewActivity(CalendarMutesActivity.class));
        unit.permission = UnitUser.USER_PERMISSION;
        assertTrue(Navigator.hasPermissionToViewActivity(GoalActivity.class));
        assertFalse(Navigator.hasPermissionToViewActivity(SetupAlarmActivity.class));
        unit.permission = UnitUser.EMERGENCY_PERMISSION;
        assertFalse(Navigator.hasPermissionToViewActivity(HistoryActivity.class));
        assertTrue(Navigator.hasPermissionToViewActivity(UsersActivity.class));
    }

    /**
     * Signing in with an account whose unit 2001 has an active alarm lands on alarm contacts
     * first.
     */
    @Test
    public void anAlarmOpensAlarmContactsWhereTheUserAnswersCallsThePlumberAndCancels() throws Exception {
        Activity contacts = AppDriver.startSignedIn("sam@example.com", "floodwatch1");
        assertTrue(contacts instanceof AlarmContactsActivity);

        tap(contacts, R.id.button_alarm_contacts_ill_get_it);
        // Answering sets this user's is_getting_alarm on the unit and mails a will-respond notice
        // to two recipients.
        assertEquals("Y", CloudServer.unitUser(cloud.units.get(2001), "sam@example.com").getString("is_getting_alarm"));
        JSONObject response = mail(AlarmResponseEmail.TEMPLATE);
        assertEquals(AlarmResponseEmail.WILL_RESPOND, response.getString(AlarmResponseEmail.IS_RESPONDING));
        assertEquals(2, response.getJSONArray("to").length());
        // Each person once: the signed-in user first, then the unit's other users.
        String cant = " (" + getString(R.string.alarm_contacts_cant_get_it) + ")";
        // allUsers lists the answering user marked as getting it, then the two others marked as
        // unable.
        assertEquals(Arrays.asList("Sam Stone (" + getString(R.string.alarm_contacts_getting_it) + ")",
                "Ben Baker" + cant, "Carla Cruz" + cant), ((AlarmContactsActivity) contacts).allUsers);

        tap(contacts, R.id.imageview_alarm_contacts_call_plumber);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview_plumber_phone).performClick();
        // Idling lets the dial request be started before it is read from the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+16175550142", dial.getData().getSchemeSpecificPart());

        // Cancelling returns to status, clears alarm_is_active on the unit and sends a cancel
        // mail.
        Activity status = tap(contacts, R.id.button_alarm_contacts_cancel_alarm);
        assertTrue(status instanceof StatusActivity);
        assertEquals("N", cloud.units.get(2001).getString("alarm_is_active"));
        assertNotNull(mail(CancelAlarmEmail.TEMPLATE));
    }

    /**
     * The cold-advice text appears, the chart has two data sets with one x point per charted hour,
     * and the second set has a value at the last hour. Going to status from alarm info shows the
     * alarm menu button in place of the status one.
     */
    @Test
    public void alarmInfoChartsTheLastHoursAgainstTheColdLimitAndTheAlarmButtonReplacesStatus() throws Exception {
        Activity contacts = AppDriver.startSignedIn("sam@example.com", "floodwatch1");

        AlarmInfoActivity info = (AlarmInfoActivity) tap(contacts, R.id.button_alarm_contacts_more_info);
        assertEquals(getString(R.string.alarm_info_cold_advice), text(info, R.id.textview_alarm_info_advice));
        assertEquals(2, info.yData.size());
        assertEquals(info.numHoursOnChart(), info.xData.size());
        assertNotNull(info.yData.get(1).getEntryForXIndex(info.xData.size() - 1));

        Activity status = tap(info, R.id.button_alarm_info_status);
        assertTrue(status instanceof StatusActivity);
        assertEquals(View.VISIBLE, status.findViewById(R.id.button_menu_alarm).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.button_menu_status).getVisibility());
    }

    /**
     * The day view has 24 points and the year view 12, with a value for the last month.
     */
    @Test
    public void historyChartsEachPeriodMovesWithTheArrowsAndDrillsDownFromABar() throws Exception {
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        HistoryActivity history = (HistoryActivity) tap(status, R.id.button_menu_history);
        assertEquals(24, history.xData.size());
        String todaysLow = text(history, R.id.textview_history_low_temperature);
        assertTrue(todaysLow.startsWith(App.getInstance().sensorDays.getLast().weather.lowTemperatureC + " "));

        tap(history, R.id.button_history_year);
        assertEquals(12, history.xData.size());
        assertNotNull(history.yFlowBars.get(0).getEntryForXIndex(11));
        int thisMonth = history.chartDate.getMonthOfYear();

        // The left arrow moves back exactly one year in the year view and keeps the month. The
        // right arrow then restores the current year before the drill-down.
        tap(history, R.id.textview_adjustable_date_left_arrow);
        assertEquals(thisMonth, history.chartDate.getMonthOfYear());
        assertEquals(App.getInstance().sensorMonths.lastDate.getYear() - 1, history.chartDate.getYear());
        tap(history, R.id.textview_adjustable_date_right_arrow);

        // Selecting a month's bar (x index month minus one) drills down to that month. Selecting
        // index 0 there drills down to its first day.
        history.onValueSelected(history.yFlowBars.get(0).getEntryForXIndex(thisMonth - 1), 0, null);
        assertEquals(HistoryActivity.TimePeriod.MONTH, history.timePeriod);
        history.onValueSelected(history.yFlowBars.get(0).getEntryForXIndex(0), 0, null);
        assertEquals(HistoryActivity.TimePeriod.DAY, history.timePeriod);
        assertEquals(1, history.chartDate.getDayOfMonth());

        tap(history, R.id.button_history_week);
        tap(history, R.id.checkedtextview_history_climate_chart);
        // Fresh downloads are fetched after the toggle so the test checks that the humidity choice
        // survives a refresh.
        App.getInstance().pgDreamfactory.getTodaysDownloads();
        StartApp.follow(history);
        assertEquals(history.getString(R.string.history_humidity), text(history, R.id.checkedtextview_history_climate_chart));
        assertEquals(HistoryActivity.ClimateChartType.HUMIDITY, history.climateChartType);

        // A month's last days that the month before lacks have no data in that month.
        tap(history, R.id.button_history_month);
        // For a 30-day month, point 31 has no day, so pointToDateString returns the empty string.
        assertEquals("", history.pointToDateString(new DateTime(2026, 11, 1, 0, 0), 31));
    }

    /** Drags the goal slider from a fifth to three tenths of its width, and waits for the upload. */
    private static GoalActivity dragTheGoalSlider(GoalActivity goals) throws InterruptedException {
        // Touch events are sent directly, in down, move, up order, at the bar's vertical middle,
        // because a plain click would not move a SeekBar.
        View slider = goals.findViewById(R.id.seekbar_goal);
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, slider.getWidth() * 0.3f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, slider.getWidth() * 0.3f, y, 0));
        // Advances the main looper 6 seconds so work the drag posted with a delay, such as the
        // goal upload, runs before follow settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StartApp.follow(goals);
        return goals;
    }

    /** The stand-in's goal rows of the seeded owner's meter. */
    private org.json.JSONArray savedGoals() throws Exception {
        // Goal rows for unit 1001, kept under generated.goal_months on the server.
        return cloud.units.get(1001).getJSONObject("generated").getJSONArray("goal_months");
    }

    /** The stand-in's goal row for the month, or null. */
    private JSONObject savedGoal(String month) throws Exception {
        org.json.JSONArray months = savedGoals();
        // Linear search on the da field. The first row for the month wins.
        for (int i = 0; i < months.length(); i++)
            if (months.getJSONObject(i).getString("da").equals(month)) return months.getJSONObject(i);
        return null;
    }

    /**
     * The goal chart shows 12 months. Dragging from 20% to 30% of the bar sets a goal below the
     * month's prior 9500. That goal must be saved for the last month, formatted with
     * SensorDay.timeFormat, and come back into goalMonths after a fresh download.
     */
    @Test
    public void movingTheGoalSliderSavesThisMonthsGoal() throws Exception {
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        GoalActivity goals = (GoalActivity) tap(status, R.id.button_menu_goals);
        assertEquals(12, goals.xData.size());

        dragTheGoalSlider(goals);

        String month = SensorDay.timeFormat.print(App.getInstance().sensorMonths.lastDate);
        JSONObject saved = savedGoal(month);
        assertEquals(goals.currentGoal, saved.getInt("fl"));
        assertTrue(goals.currentGoal < 9500);
        App.getInstance().pgDreamfactory.getDownloads();
        StartApp.follow(goals);
        assertEquals(goals.currentGoal, App.getInstance().goalMonths.get(month).flow);
    }

    @Test
    public void aGoalSetForAMonthWithoutOneIsSaved() throws Exception {
        // The last goal row is removed before sign-in, so the app starts with no goal for that
        // month and the drag must create the row.
        org.json.JSONArray months = savedGoals();
        String month = months.getJSONObject(months.length() - 1).getString("da");
        months.remove(months.length() - 1);
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");

        GoalActivity goals = dragTheGoalSlider((GoalActivity) tap(status, R.id.button_menu_goals));

        assertEquals(goals.currentGoal, savedGoal(month).getInt("fl"));
    }

    /**
     * Select unit opens its own screen, and help videos leaves the app with a view intent.
     */
    @Test
    public void settingsOpensItsRowsAndTheHelpVideosAndLogsOut() throws Exception {
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        Activity settings = tap(status, R.id.button_menu_settings);
        assertTrue(settings instanceof SettingsActivity);

        assertTrue(tap(settings, R.id.textview_settings_select_unit) instanceof SelectUnitActivity);
        settings.findViewById(R.id.textview_settings_help_videos).performClick();
        Intent videos = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, videos.getAction());
        assertTrue(videos.getData().toString().startsWith("https://www.youtube.com/"));
        // Settling here clears the pending external activity before the logout tap.
        StartApp.follow(settings);

        // The session token is captured before logout so the test can check that the server
        // dropped it.
        String oldSession = PipeGuardianServers.currentServer().sessionToken;
        assertTrue(tap(settings, R.id.textview_settings_logout) instanceof LoginActivity);
        assertFalse(cloud.sessions.containsKey(oldSession));

        // A fresh launch after logout must land on login, so no sign-in is kept.
        assertTrue(StartApp.follow(StartApp.launch()) instanceof LoginActivity);
    }
}
