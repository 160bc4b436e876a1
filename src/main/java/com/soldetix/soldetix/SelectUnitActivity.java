/*
 * Unit list screen where the user picks the current unit. Tapping a row sets App's current unit at
 * once. Done compares that unit with the one that was current when the screen was created; if it
 * changed, Done saves the preference, clears unit data and asks for downloads. An alarming unit
 * shows an alarm label under its name, and Done leads to alarm contacts when the chosen unit is
 * alarming, otherwise to settings.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;

import butterknife.BindString;
import butterknife.OnClick;

public class SelectUnitActivity extends UnitsActivity {

    @BindString(R.string.newline)
    String NEWLINE;

    @BindString(R.string.open_bracket)
    String OPEN_BRACKET;

    @BindString(R.string.alarm_flow_title)
    String ALARM_FLOW_TITLE;

    @BindString(R.string.alarm_cold_title)
    String ALARM_COLD_TITLE;

    @BindString(R.string.alarm_hot_title)
    String ALARM_HOT_TITLE;

    @BindString(R.string.alarm_low_battery_title)
    String ALARM_LOW_BATTERY_TITLE;

    @BindString(R.string.close_bracket)
    String CLOSE_BRACKET;

    Unit oldUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure here is ignored, so the screen still opens.
            recyclerViewAdapter.enableHighlightSelected(true, unitRow);
        } catch (Exception e) {
        }
        // Captured so that onClickDone can tell whether the choice changed.
        oldUnit = App.getInstance().currentUnit;
    }

    @Override
    void setTitle() {
        titleText.setText(R.string.select_unit_title);
    }

    @Override
    String displayUnit(Unit unit) {
        // The alarm checks run in the order cold, hot, low battery, so a unit that is both cold
        // and hot shows the cold title. An alarming unit that matches none of them is labelled a
        // flow alarm.
        if (unit.isAlarming()) {
            String alarmTitle;
            if (unit.alarm.isColdAlarm()) {
                alarmTitle = ALARM_COLD_TITLE;
            } else if (unit.alarm.isHotAlarm()) {
                alarmTitle = ALARM_HOT_TITLE;
            } else if (unit.alarm.isLowBatteryAlarm()) {
                alarmTitle = ALARM_LOW_BATTERY_TITLE;
            } else {
                alarmTitle = ALARM_FLOW_TITLE;
            }

            // Gives the full name, a newline, then the alarm title wrapped in the bound bracket
            // strings.
            return unit.fullName() + NEWLINE + OPEN_BRACKET + alarmTitle + CLOSE_BRACKET;
        }

        return unit.fullName();
    }

    @Override
    public void onClickItem(View view, int position) {
        // position is used as an index into App's units list, so the list shown must be in the
        // same order.
        App.getInstance().currentUnit = App.getInstance().units.get(position);
        MyLog.d("Set Current Unit id = " + App.getInstance().currentUnit.id);
    }

    @Override
    @OnClick(R.id.button_donegradient)
    void onClickDone() {
        try {
            // Preferred unit, data clearing and downloads run when no unit was current on entry or
            // the id changed.
            if (oldUnit == null || oldUnit.id != App.getInstance().currentUnit.id) {
                App.getInstance().pgDreamfactory.setPreferredUnit();
                App.getInstance().clearUnitData();
                App.getInstance().pgDreamfactory.getDownloads();
            }

            if (App.getInstance().currentUnit.isAlarming()) {
                Navigator.redirectToAlarmContacts(this);
            } else {
                Navigator.redirectToSettings(this);
            }
        } catch (Exception e) {
            // Any failure, such as having no current unit, still leaves the screen for settings.
            Navigator.redirectToSettings(this);
        }
    }
}
