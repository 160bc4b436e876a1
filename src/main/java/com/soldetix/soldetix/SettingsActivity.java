/*
 * Settings screen whose rows each open another screen or run an action. rowIds and destinations
 * are parallel arrays matched by index. setupRowClickListeners gives the connect-unit, help-video
 * and logout rows special listeners, and every other row redirects to its destination class.
 * updatePage shows the connect-unit, alarm-setup and alarm-calendar rows only for a current unit
 * with owner or full permission; the calendar also needs a flow-sensor unit. Permission results
 * are passed on to App, which handles the connect-unit flow it started.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

public class SettingsActivity extends DreamfactoryAppActivity {

    @BindView(R.id.textview_settings_connect_unit)
    TextView connectUnitRowTextView;

    @BindView(R.id.textview_settings_setup_alarm)
    TextView setupAlarmRowTextView;

    @BindView(R.id.textview_settings_alarm_calendar)
    TextView alarmCalendarRowTextView;

    /**
     * Index i here and in destinations describes the same row, so adding or reordering a row means
     * editing both arrays together.
     */
    int[] rowIds = new int[]{R.id.textview_settings_select_unit,
            R.id.textview_settings_name_units,
            R.id.textview_settings_users,
            R.id.textview_settings_unit_users,
            R.id.textview_settings_accessories,
            R.id.textview_settings_register_unit,
            R.id.textview_settings_connect_unit,
            R.id.textview_settings_setup_cloud_apis,
            R.id.textview_settings_setup_alarm,
            R.id.textview_settings_alarm_calendar,
            R.id.textview_settings_help_videos,
            R.id.textview_settings_logout};

    /**
     * The two null entries line up with the help-video and logout rows, which get their own
     * listeners. The connect-unit entry is also never used, because that row takes the permission
     * listener instead.
     */
    final Class[] destinations = new Class[]{SelectUnitActivity.class,
            NameUnitsActivity.class,
            UsersActivity.class,
            UnitUsersActivity.class,
            AccessoryActivity.class,
            RegisterUnitActivity.class,
            ConnectUnitToWiFiActivity.class,
            SetupApisActivity.class,
            SetupAlarmActivity.class,
            CalendarMutesActivity.class,
            null,
            null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The layout must be set first, or findViewById in setupRowClickListeners returns null and
        // setting the listener throws.
        setupRowClickListeners();
        MainMenu.setup(this);
    }

    void setupRowClickListeners() {
        // Loops over rowIds, so destinations must be at least as long or indexing it throws.
        for (int i = 0; i < rowIds.length; i++) {
            final int rowId = rowIds[i];
            final Class destination = destinations[i];

            // The special rows are tested before the generic case, so a null destination never
            // reaches newClickListener.
            View.OnClickListener clickListener = isConnectUnitToWifiRow(rowId) ? newConnectUnitToWifiClickListener() :
                    isHelpVideoRow(rowId) ? newHelpVideoClickListener() :
                            isLogoutRow(rowId) ? newLogoutClickListener() :
                                    newClickListener(destination);

            findViewById(rowId).setOnClickListener(clickListener);
        }
    }

    View.OnClickListener newConnectUnitToWifiClickListener() {
        return view -> {
            // App checks or requests the permissions with this activity. A request's answer comes
            // back through onRequestPermissionsResult below.
            App.getInstance().getPermissionsAndRedirectToConnectUnit(SettingsActivity.this);
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes every permission result to App together with this activity; super is not called.
        App.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    View.OnClickListener newHelpVideoClickListener() {
        return view -> {
            Navigator.launchHelpVideos(SettingsActivity.this);
        };
    }

    View.OnClickListener newLogoutClickListener() {
        return view -> {
            // Local data is cleared and the backend session is logged out and its jobs cleared
            // before the login redirect; finish then closes this screen.
            App.getInstance().clearAppData();
            App.getInstance().pgDreamfactory.logout();
            App.getInstance().pgDreamfactory.clearAllJobs();
            Navigator.redirectToLogin(SettingsActivity.this);
            finish();
        };
    }

    View.OnClickListener newClickListener(final Class destination) {
        return view -> {
            redirectTo(destination);
        };
    }

    void redirectTo(Class destination) {
        Navigator.redirect(SettingsActivity.this, destination);
    }

    @Override
    void updatePage() {
        showUnitSpecificRows();
        MainMenu.setupStatusButton(this);
    }

    void showUnitSpecificRows() {
        // Defaults to no privilege, so with no current unit every owner-only row is hidden.
        boolean hasOwnerPrivilege = false;
        Unit unit = App.getInstance().currentUnit;
        if (unit != null) {
            if (unit.isFullPermission() || unit.isOwner())
                hasOwnerPrivilege = true;
        }
        if (hasOwnerPrivilege) {
            showRow(connectUnitRowTextView);
            showRow(setupAlarmRowTextView);
            // The calendar row needs both owner privilege and a flow-sensor unit. Without
            // privilege it is hidden whatever the sensor type.
            if (App.getInstance().isCurrentUnitFlowSensor()) {
                showRow(alarmCalendarRowTextView);
            }
            else {
                hideRow(alarmCalendarRowTextView);
            }
        }
        else {
            hideRow(connectUnitRowTextView);
            hideRow(setupAlarmRowTextView);
            hideRow(alarmCalendarRowTextView);
        }
    }

    void showRow(View row) {
        row.setVisibility(View.VISIBLE);
    }

    void hideRow(View row) {
        // GONE rather than INVISIBLE, so a hidden row takes no layout space.
        row.setVisibility(View.GONE);
    }

    boolean isConnectUnitToWifiRow(int rowId) {
        return rowId == R.id.textview_settings_connect_unit;
    }

    boolean isHelpVideoRow(int rowId) {
        return rowId == R.id.textview_settings_help_videos;
    }

    boolean isLogoutRow(int rowId) {
        return rowId == R.id.textview_settings_logout;
    }
}
