/*
 * Opens each settings page as the owner account, changes its values, and checks that they reach
 * the CloudServer and return after a fresh download. Every test starts from AppDriver.freshCloud
 * in setUp and reaches its page through open, which signs in and taps Settings and then the row.
 * Taps go through press, tapRow or confirm, which let StartApp.follow run the app until it
 * settles. download differs from follow: it waits on hasGotDownloads, so the app's model is fully
 * refreshed before the final asserts. Invalid input is checked first, to show that nothing was
 * saved, and valid input second.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

/**
 * The settings pages for units, contacts, registering, cloud APIs and alarms, each opened from
 * Settings by the seeded owner.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * The owner account. It, open, press, unitUser and download are package-visible so other tests
     * can reuse them.
     */
    static final String OWNER = "olivia@example.com";
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppDriver.freshCloud();
    }

    /** Signs in, opens Settings from the main menu and taps the row. */
    static Activity open(int row) throws Exception {
        Activity status = AppDriver.startSignedIn(OWNER, "drywater1");
        // Signs in, opens Settings from the menu, then taps the given row there.
        return press(press(status, R.id.button_menu_settings), row);
    }

    /** A tap, then the app runs until it settles. */
    static Activity press(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        return StartApp.follow(screen);
    }

    /** The stand-in's entry for a user of a unit, or null. */
    static JSONObject unitUser(CloudServer cloud, int unit, String email) throws Exception {
        // The unit must exist in cloud.units, otherwise the lookup has no unit to search.
        return CloudServer.unitUser(cloud.units.get(unit), email);
    }

    static void download() throws InterruptedException {
        // Waits for hasGotDownloads rather than just settling the looper, so the app's model is
        // complete before assertions read it.
        App.getInstance().pgDreamfactory.getDownloads();
        AppDriver.await(() -> App.getInstance().pgDreamfactory.hasGotDownloads());
    }

    private static TextView row(Activity page, int list, int position) {
        RecyclerView rows = page.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only visible rows can be read.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textview_cardview);
    }

    private static void tapRow(Activity page, int list, int position) throws InterruptedException {
        ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.follow(page);
    }

    /** Taps the positive button of the dialog shown last. */
    private static void confirm(Activity page) throws InterruptedException {
        // android.R.id.button1 is the positive button of an AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        StartApp.follow(page);
    }

    private static void type(Object screen, int id, String text) {
        // Takes either a Dialog or an Activity. Any other object fails the cast.
        TextView view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        view.setText(text);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String error(Activity page, int id) {
        // String.valueOf turns a missing error into the text null, so a wrong expectation fails
        // with a readable value.
        return String.valueOf(((TextView) page.findViewById(id)).getError());
    }

    private JSONObject config() throws Exception {
        return cloud.units.get(1001).getJSONObject("config");
    }

    /**
     * Picking the second row and pressing done makes unit 1002 preferred and 1001 not, loads
     * 1002's config into the app, and shows its name on status.
     */
    @Test
    public void aPickedUnitBecomesCurrentAndPreferredAndStatusShowsIt() throws Exception {
        Activity page = open(R.id.textview_settings_select_unit);
        tapRow(page, R.id.recyclerview_units, 1);

        Activity settings = press(page, R.id.button_donegradient);

        assertEquals("Y", unitUser(cloud, 1002, OWNER).getString("is_preferred"));
        assertEquals("N", unitUser(cloud, 1001, OWNER).getString("is_preferred"));
        assertEquals("PipeGuardian-1002", App.getInstance().config.getString("devApSsid"));
        assertTrue(text(press(settings, R.id.button_menu_status), R.id.textview_status_title).startsWith("Main valve"));
    }

    @Test
    public void aUnitPickedWhenNoneWasCurrentIsSavedAsPreferred() throws Exception {
        Activity settings = press(AppDriver.startSignedIn(OWNER, "drywater1"), R.id.button_menu_settings);
        // Clears the current unit after sign-in, so the pick is saved even though there is no
        // previous unit to switch from.
        App.getInstance().currentUnit = null;
        Activity page = press(settings, R.id.textview_settings_select_unit);
        tapRow(page, R.id.recyclerview_units, 1);

        press(page, R.id.button_donegradient);

        assertEquals("Y", unitUser(cloud, 1002, OWNER).getString("is_preferred"));
    }

    @Test
    public void aRenamedUnitIsSavedAndATooLongNameRefused() throws Exception {
        Activity page = open(R.id.textview_settings_name_units);
        tapRow(page, R.id.recyclerview_units, 0);
        assertEquals("Kitchen meter", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_name_unit)).getText().toString());
        // A 24-character name is refused with a toast and the server keeps the old name. The
        // 13-character name that follows is accepted.
        type(ShadowDialog.getLatestDialog(), R.id.edittext_name_unit, "Kitchen meter under sink");
        confirm(page);
        assertEquals(page.getString(R.string.error_invalid_field), ShadowToast.getTextOfLatestToast());
        assertEquals("Kitchen meter", cloud.units.get(1001).getString("unit_name"));

        tapRow(page, R.id.recyclerview_units, 0);
        type(ShadowDialog.getLatestDialog(), R.id.edittext_name_unit, "Laundry meter");
        confirm(page);

        // The row shows the new name followed by the unit's PG code in parentheses, and the saved
        // name reaches the model after download.
        assertEquals("Laundry meter (PG-1001)", row(page, R.id.recyclerview_units, 0).getText().toString());
        assertEquals("Laundry meter", cloud.units.get(1001).getString("unit_name"));
        download();
        assertEquals("Laundry meter", App.getInstance().units.findUnit(1001).name);
    }

    /**
     * Fills the new-contact dialog field by field and saves it. Errors from the save show only as
     * a toast, which callers read afterwards.
     */
    private static void addContact(Activity page, String first, String last, String email) throws InterruptedException {
        press(page, R.id.cardview_users_new_user);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edittext_new_user_first_name, first);
        type(dialog, R.id.edittext_new_user_last_name, last);
        type(dialog, R.id.edittext_new_user_email, email);
        dialog.findViewById(R.id.button_new_user_save).performClick();
        StartApp.follow(page);
    }

    @Test
    public void contactsAreListedAddedRemovedAndSaved() throws Exception {
        // Row 1 starts as the second contact. A last name with an apostrophe is refused with the
        // server-field toast and no account is created. The same contact without it appears at row
        // 2.
        Activity page = open(R.id.textview_settings_users);
        RecyclerView list = page.findViewById(R.id.recyclerview_users);
        assertEquals("Carla Cruz\ncarla@example.com", row(page, R.id.recyclerview_users, 1).getText().toString());
        addContact(page, "Dana", "O'Dell", "dana@example.com");
        assertEquals(page.getString(R.string.error_invalid_dreamfactory_field), ShadowToast.getTextOfLatestToast());
        assertFalse(cloud.accounts.containsKey("dana@example.com"));

        addContact(page, "Dana", "Dell", "dana@example.com");
        assertEquals("Dana Dell\ndana@example.com", row(page, R.id.recyclerview_users, 2).getText().toString());
        // Removing row 1 and confirming leaves two rows. Save then writes the contacts list and
        // removes that contact's entry from unit 1001.
        tapRow(page, R.id.recyclerview_users, 1);
        confirm(page);
        assertEquals(2, list.getAdapter().getItemCount());
        Activity settings = press(page, R.id.button_save_cancel_gradient_save);

        assertTrue(settings instanceof SettingsActivity);
        assertEquals("[\"ben@example.com\",\"dana@example.com\"]", cloud.accounts.get(OWNER).getJSONArray("contacts").toString());
        assertNull(unitUser(cloud, 1001, "carla@example.com"));
        // After download the added contact is at index 1 and unit 1001 has one user left.
        download();
        assertEquals("Dana", App.getInstance().users.get(1).firstName);
        assertEquals(1, App.getInstance().units.findUnit(1001).users.length());
    }

    @Test
    public void theUnitIsRegisteredWithItsPinDownloadedAndConnectedNextAndAWrongPinFlagsBothFields() throws Exception {
        // A wrong PIN flags both the id and PIN fields and leaves unit 3001 with no users, so the
        // error does not reveal which field was wrong.
        Activity page = open(R.id.textview_settings_register_unit);
        type(page, R.id.edittext_register_unit_id, "3001");
        type(page, R.id.edittext_register_pin, "PG3001XY");
        press(page, R.id.button_save_cancel_alpha_save);
        assertEquals(page.getString(R.string.error_incorrect_field), error(page, R.id.edittext_register_unit_id));
        assertEquals(page.getString(R.string.error_incorrect_field), error(page, R.id.edittext_register_pin));
        assertEquals(0, cloud.units.get(3001).getJSONArray("users").length());

        type(page, R.id.edittext_register_pin, "PG3001AB");
        press(page, R.id.button_save_cancel_alpha_save);

        // The right PIN makes the owner an O user of the new unit and makes it current.
        assertEquals("O", unitUser(cloud, 3001, OWNER).getString("permission"));
        assertEquals("New meter", App.getInstance().currentUnit.name);
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        // Grants whatever the page asked for, then reports the result by hand. A zeroed int array
        // means every permission is PERMISSION_GRANTED, which leads on to the Wi-Fi connect
        // screen.
        shadowOf(page.getApplication()).grantPermissions(asked);
        page.onRequestPermissionsResult(AppPermissions.MY_APP_REQUEST_CODE, asked, new int[asked.length]);
        assertEquals(ConnectUnitToWiFiActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anApiUserIsCreatedAndLinkedAndAShortPasswordRefused() throws Exception {
        Activity page = open(R.id.textview_settings_setup_cloud_apis);
        type(page, R.id.edittext_setup_apis_email, "olivia.api@example.com");
        type(page, R.id.edittext_setup_apis_password, "short");
        press(page, R.id.button_save_cancel_alpha_save);
        assertEquals(page.getString(R.string.error_password_length), error(page, R.id.edittext_setup_apis_password));
        assertFalse(cloud.accounts.containsKey("olivia.api@example.com"));

        type(page, R.id.edittext_setup_apis_password, "api-key-2026");
        Activity settings = press(page, R.id.button_save_cancel_alpha_save);

        assertTrue(settings instanceof SettingsActivity);
        assertEquals("api", cloud.accounts.get("olivia.api@example.com").getString("type"));
        assertEquals("olivia.api@example.com", cloud.accounts.get(OWNER).getString("api_email"));
        // Leaving the page ends its sessions but keeps the saved sign-in.
        assertTrue(StartApp.follow(StartApp.launch()) instanceof StatusActivity);
    }

    @Test
    public void alarmSettingsAreShownFromTheConfigAndSavedAndATooShortFlowTimeRefused() throws Exception {
        // Set before opening, to check that a value the page shows but the user never moves is
        // saved back unchanged.
        config().put("devFlowOnPercentOff", "200");
        Activity page = open(R.id.textview_settings_setup_alarm);
        assertEquals("30", text(page, R.id.edittext_setup_alarm_flow_time));
        assertEquals("60", text(page, R.id.edittext_setup_alarm_high_temperature));
        assertEquals("600", text(page, R.id.edittext_setup_alarm_daily_flow_limit));
        // A flow time of 3 is refused on its field and the config keeps 30.
        type(page, R.id.edittext_setup_alarm_flow_time, "3");
        press(page, R.id.button_save_cancel_alpha_save);
        assertEquals(page.getString(R.string.setup_alarm_time_too_short_error), error(page, R.id.edittext_setup_alarm_flow_time));
        assertEquals("30", config().getString("devAlarmFlowMin"));

        type(page, R.id.edittext_setup_alarm_flow_time, "45");
        type(page, R.id.edittext_setup_alarm_high_temperature, "55");
        press(page, R.id.textview_setup_alarm_email_analytics_button);
        SeekBar sensitivity = page.findViewById(R.id.seekbar_setup_alarm_flow_sensitivity);
        // The sensitivity SeekBar is touched without moving, and devFlowOnPercentOff must still
        // read 200 after saving.
        shadowOf(sensitivity).getOnSeekBarChangeListener().onStartTrackingTouch(sensitivity);
        shadowOf(sensitivity).getOnSeekBarChangeListener().onStopTrackingTouch(sensitivity);
        Activity settings = press(page, R.id.button_save_cancel_alpha_save);

        assertTrue(settings instanceof SettingsActivity);
        assertEquals("45", config().getString("devAlarmFlowMin"));
        assertEquals("200", config().getString("devFlowOnPercentOff"));
        assertEquals("55", config().getString("devAlarmHotC"));
        // The single tap on the analytics button turns serverEmailAnalytics on.
        assertEquals("Y", config().getString("serverEmailAnalytics"));
        download();
        assertEquals("55", App.getInstance().config.getString("devAlarmHotC"));
    }

    @Test
    public void muteSchedulesAreShownFromTheConfigAndSavedAndAnotherRowsSwitchOnlySelectsIt() throws Exception {
        // The first schedule is shown from the config: its times in 12-hour form with Friday
        // selected.
        Activity page = open(R.id.textview_settings_alarm_calendar);
        assertEquals("07:30 AM", text(page, R.id.textview_calendar_mutes_start_time1));
        assertEquals("05:00 PM", text(page, R.id.textview_calendar_mutes_stop_time1));
        assertTrue(((ToggleButton) page.findViewById(R.id.togglebutton_calendar_mutes_friday)).isChecked());
        // One press turns the second schedule's switch off. The next press turns it back on before
        // Saturday is toggled.
        press(page, R.id.togglebutton_calendar_mutes_enable2);
        assertFalse(((ToggleButton) page.findViewById(R.id.togglebutton_calendar_mutes_enable2)).isChecked());

        press(page, R.id.togglebutton_calendar_mutes_enable2);
        press(page, R.id.togglebutton_calendar_mutes_saturday);
        // Opens the time picker for the second schedule's start. 21:15 set there is saved as
        // 09:15+PM, while the first schedule is saved unchanged.
        press(page, R.id.textview_calendar_mutes_start_time2);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 15);
        confirm(page);
        Activity settings = press(page, R.id.button_save_cancel_gradient_save);

        assertTrue(settings instanceof SettingsActivity);
        assertEquals("07:30+AM_05:00+PM_62_1", config().getString("devDisAlarmCalen1"));
        assertEquals("09:15+PM_12:00+AM_64_1", config().getString("devDisAlarmCalen2"));
        download();
        assertEquals("09:15+PM_12:00+AM_64_1", App.getInstance().config.getString("devDisAlarmCalen2"));
    }
}
