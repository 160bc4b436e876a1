/*
 * Lets the user edit four calendar mute entries, each a start time, a stop time, a weekday bitmask
 * and an enabled flag, shown as four table rows plus one shared set of weekday toggle buttons. The
 * page loads the entries from the config keys devDisAlarmCalen1 to devDisAlarmCalen4 into the
 * mutes array. The weekday buttons always reflect the one row at muteIndex, and their states are
 * copied back into that entry only when another row is selected or on save. Saving serializes all
 * four entries to the config, sends it, and shows a spinner until the SET_CONFIG job callback
 * either leaves for settings or hides the spinner.
 */
package com.soldetix.soldetix;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.util.List;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarMutesActivity extends DreamfactoryAppActivity  {

    /**
     * Used for display when the app locale is the USA, and always for the stored config text; 7:05
     * PM prints as "07:05 PM", while foreignTimeFormat prints "19:05".
     */
    static final DateTimeFormatter usaTimeFormat = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US);
    static final DateTimeFormatter foreignTimeFormat = DateTimeFormat.forPattern("HH:mm");

    @BindColor(R.color.very_light_gray) int VERY_LIGHT_GRAY;
    @BindColor(R.color.dark_green)      int DARK_GREEN;
    @BindColor(R.color.dark_red)        int DARK_RED;
    @BindColor(R.color.white)           int WHITE;

    @BindView(R.id.tablerow_calendar_mutes1) TableRow row1;
    @BindView(R.id.tablerow_calendar_mutes2) TableRow row2;
    @BindView(R.id.tablerow_calendar_mutes3) TableRow row3;
    @BindView(R.id.tablerow_calendar_mutes4) TableRow row4;

    /**
     * Each bound list keeps the order 1 to 4 of its ids, so index i in muteRows, muteStarts,
     * muteStops and muteEnables always belongs to mutes[i].
     */
    @BindViews({ R.id.tablerow_calendar_mutes1, R.id.tablerow_calendar_mutes2,
            R.id.tablerow_calendar_mutes3, R.id.tablerow_calendar_mutes4 })
                                             List<TableRow> muteRows;
    
    @BindView(R.id.textview_calendar_mutes_start_time1) TextView start1Text;
    @BindView(R.id.textview_calendar_mutes_start_time2) TextView start2Text;
    @BindView(R.id.textview_calendar_mutes_start_time3) TextView start3Text;
    @BindView(R.id.textview_calendar_mutes_start_time4) TextView start4Text;

    @BindViews({ R.id.textview_calendar_mutes_start_time1, R.id.textview_calendar_mutes_start_time2,
                 R.id.textview_calendar_mutes_start_time3, R.id.textview_calendar_mutes_start_time4 })
                                                         List<TextView> muteStarts;

    @BindView(R.id.textview_calendar_mutes_stop_time1) TextView stop1Text;
    @BindView(R.id.textview_calendar_mutes_stop_time2) TextView stop2Text;
    @BindView(R.id.textview_calendar_mutes_stop_time3) TextView stop3Text;
    @BindView(R.id.textview_calendar_mutes_stop_time4) TextView stop4Text;

    @BindViews({ R.id.textview_calendar_mutes_stop_time1, R.id.textview_calendar_mutes_stop_time2,
                 R.id.textview_calendar_mutes_stop_time3, R.id.textview_calendar_mutes_stop_time4 })
                                                         List<TextView> muteStops;

    @BindView(R.id.togglebutton_calendar_mutes_enable1) ToggleButton enable1Button;
    @BindView(R.id.togglebutton_calendar_mutes_enable2) ToggleButton enable2Button;
    @BindView(R.id.togglebutton_calendar_mutes_enable3) ToggleButton enable3Button;
    @BindView(R.id.togglebutton_calendar_mutes_enable4) ToggleButton enable4Button;

    @BindViews({ R.id.togglebutton_calendar_mutes_enable1, R.id.togglebutton_calendar_mutes_enable2,
                 R.id.togglebutton_calendar_mutes_enable3, R.id.togglebutton_calendar_mutes_enable4 })
                                                           List<ToggleButton> muteEnables;

    @BindView(R.id.togglebutton_calendar_mutes_sunday)    ToggleButton sundayButton;
    @BindView(R.id.togglebutton_calendar_mutes_monday)    ToggleButton mondayButton;
    @BindView(R.id.togglebutton_calendar_mutes_tuesday)   ToggleButton tuesdayButton;
    @BindView(R.id.togglebutton_calendar_mutes_wednesday) ToggleButton wednesdayButton;
    @BindView(R.id.togglebutton_calendar_mutes_thursday)  ToggleButton thursdayButton;
    @BindView(R.id.togglebutton_calendar_mutes_friday)    ToggleButton fridayButton;
    @BindView(R.id.togglebutton_calendar_mutes_saturday)  ToggleButton saturdayButton;

    @BindView(R.id.linearlayout_save_cancel_gradient_buttons) LinearLayout saveCancelLinearLayout;
    @BindView(R.id.progressbar_save_cancel_gradient)          ProgressBar  progressBar;

    /**
     * Index, from 0 to 3, of the highlighted row whose days appear on the weekday buttons;
     * selectMuteRow is the only place that changes it.
     */
    int muteIndex;

    /**
     * One entry per row, in the same order as the config keys devDisAlarmCalen1 to
     * devDisAlarmCalen4.
     */
    CalendarMute[] mutes = { new CalendarMute(), new CalendarMute(),
                             new CalendarMute(), new CalendarMute() };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendar_mutes);

        // selectMuteRow first runs readDayButtons, so the buttons' initial states are written into
        // mutes[0].days before row 0 is highlighted.
        selectMuteRow(0);
    }

    @Override protected void onResume() {
        super.onResume();

        // When the redirect happens, this returns early and the spinner is left as it was.
        if (Navigator.redirectOnNoCurrentUnit(this)) return;

        showProgressSpinner(false);
    }

    /**
     * Loads the config into mutes, then redraws the weekday buttons and all rows; an exception
     * stops the remaining redraw without any message.
     */
    @Override void updatePage() {
        try {
            configToCalendar();

            setDayButtons();
            setMuteRows();
        } catch (Exception unused) { }
    }

    /**
     * Shows only the days of mutes[muteIndex]; the other entries' days are never shown on these
     * buttons.
     */
    void setDayButtons() {
        sundayButton.setChecked(   isDayMuted( CalendarMute.SUNDAY ));
        mondayButton.setChecked(   isDayMuted( CalendarMute.MONDAY ));
        tuesdayButton.setChecked(  isDayMuted( CalendarMute.TUESDAY ));
        wednesdayButton.setChecked(isDayMuted( CalendarMute.WEDNESDAY ));
        thursdayButton.setChecked( isDayMuted( CalendarMute.THURSDAY ));
        fridayButton.setChecked(   isDayMuted( CalendarMute.FRIDAY ));
        saturdayButton.setChecked( isDayMuted( CalendarMute.SATURDAY ));
    }

    /**
     * Toggling a weekday button does not change mutes by itself, so this must run before muteIndex
     * changes and before saving, or those edits are lost.
     */
    void readDayButtons() {
        setDayMute( CalendarMute.SUNDAY, sundayButton.isChecked() );
        setDayMute( CalendarMute.MONDAY, mondayButton.isChecked() );
        setDayMute( CalendarMute.TUESDAY, tuesdayButton.isChecked() );
        setDayMute( CalendarMute.WEDNESDAY, wednesdayButton.isChecked() );
        setDayMute( CalendarMute.THURSDAY, thursdayButton.isChecked() );
        setDayMute( CalendarMute.FRIDAY, fridayButton.isChecked() );
        setDayMute( CalendarMute.SATURDAY, saturdayButton.isChecked() );
    }

    /**
     * Sets or clears bits in the selected entry; for example, days 5 with bits 4 unchecked gives 5
     * & ~4 = 1, and days 5 with bits 2 checked gives 7.
     */
    void setDayMute(int bits, boolean isChecked) {
        try {
            if (isChecked) mutes[muteIndex].days |=  bits;
            else           mutes[muteIndex].days &= ~bits;
        } catch (Exception unused) { }
    }

    /**
     * True when any of the given bits is set in the selected entry's days; returns false if the
     * lookup throws.
     */
    boolean isDayMuted(int bits) {
        try {
            return 0 != (bits & mutes[muteIndex].days);
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Redraws the times and enable states of all four rows from mutes, using the locale-dependent
     * display format.
     */
    void setMuteRows() {
        for (int i = 0; i < muteStarts.size(); i++) {
            muteStarts.get(i).setText(displayTimeFormat().print(mutes[i].start));
            muteStops.get(i).setText(  displayTimeFormat().print(mutes[i].until));
            muteEnables.get(i).setChecked(mutes[i].isEnabled);
        }
    }

    @OnClick(R.id.tablerow_calendar_mutes1) public void onClickRow1(View view) { selectMuteRow(0); }
    @OnClick(R.id.tablerow_calendar_mutes2) public void onClickRow2(View view) { selectMuteRow(1); }
    @OnClick(R.id.tablerow_calendar_mutes3) public void onClickRow3(View view) { selectMuteRow(2); }
    @OnClick(R.id.tablerow_calendar_mutes4) public void onClickRow4(View view) { selectMuteRow(3); }

    @OnClick(R.id.textview_calendar_mutes_start_time1) public void onClickStartTime1(View view) { onClickMuteStart(0); }
    @OnClick(R.id.textview_calendar_mutes_start_time2) public void onClickStartTime2(View view) { onClickMuteStart(1); }
    @OnClick(R.id.textview_calendar_mutes_start_time3) public void onClickStartTime3(View view) { onClickMuteStart(2); }
    @OnClick(R.id.textview_calendar_mutes_start_time4) public void onClickStartTime4(View view) { onClickMuteStart(3); }

    @OnClick(R.id.textview_calendar_mutes_stop_time1) public void onClickStopTime1(View view) { onClickMuteStop(0); }
    @OnClick(R.id.textview_calendar_mutes_stop_time2) public void onClickStopTime2(View view) { onClickMuteStop(1); }
    @OnClick(R.id.textview_calendar_mutes_stop_time3) public void onClickStopTime3(View view) { onClickMuteStop(2); }
    @OnClick(R.id.textview_calendar_mutes_stop_time4) public void onClickStopTime4(View view) { onClickMuteStop(3); }

    @OnClick(R.id.togglebutton_calendar_mutes_enable1) public void onClickEnable1(View view)
        { onClickEnableButton(enable1Button, 0); }
    @OnClick(R.id.togglebutton_calendar_mutes_enable2) public void onClickEnable2()
        { onClickEnableButton(enable2Button, 1); }
    @OnClick(R.id.togglebutton_calendar_mutes_enable3) public void onClickEnable3()
        { onClickEnableButton(enable3Button, 2); }
    @OnClick(R.id.togglebutton_calendar_mutes_enable4) public void onClickEnable4()
        { onClickEnableButton(enable4Button, 3); }

    /**
     * The order matters: the buttons are read into the old entry before muteIndex moves, and only
     * then are they reloaded from the new entry.
     */
    void selectMuteRow(int index) {
        try {
            readDayButtons();
            muteIndex = index;
            showSelectedRow( muteIndexToRowId() );
            setDayButtons();
        } catch (Exception unused) { }
    }

    /**
     * Gray first, then blue, so the selected row ends up blue; the other order would gray it out
     * again.
     */
    void showSelectedRow(int rowId) {
        grayOutAllRows();
        blueInSelectedRow(rowId);
    }

    /**
     * Also resets every row's start text to green and stop text to red.
     */
    void grayOutAllRows() {
        for (int i = 0; i < muteRows.size(); i++) {
            muteRows   .get(i).setBackgroundColor(VERY_LIGHT_GRAY);
            muteStarts .get(i).setTextColor(DARK_GREEN);
            muteStops  .get(i).setTextColor(DARK_RED);
        }
    }

    void blueInSelectedRow(int rowId) {
        int blue =
            ContextCompat.getColor(this, R.color.alpha_blue);
        findViewById(rowId).setBackgroundColor(blue);
    }

    /**
     * Converts muteIndex to the matching row's view id, which blueInSelectedRow then looks up
     * again.
     */
    int muteIndexToRowId() { return muteRows.get(muteIndex).getId(); }

    void onClickMuteStart(int index) { onClickMuteTime(index, true); }
    void onClickMuteStop (int index) { onClickMuteTime(index, false); }

    /**
     * A tap on an unselected row's time only selects that row; a second tap on the same time opens
     * the picker.
     */
    void onClickMuteTime(int index, boolean isStart) {
        try {
            if (muteIndex != index) selectMuteRow(index);
            else
                showSelectedRowTimePicker(isStart);
        } catch (Exception unused) { }
    }

    void showSelectedRowTimePicker(boolean isStart) {
        // The callback replaces only the hour and minute of the selected entry's existing value
        // and refreshes that one text view; exceptions are logged. The picker always runs in
        // 24-hour mode, whatever the display format.
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hour, minute) -> {

            try {
                if (isStart) {
                    mutes[muteIndex].start = mutes[muteIndex].start.withHourOfDay(hour).
                                                                    withMinuteOfHour(minute);
                    muteStarts.get(muteIndex).setText(displayTimeFormat().print(mutes[muteIndex].start));
                }
                else {
                    mutes[muteIndex].until = mutes[muteIndex].until.withHourOfDay(hour).
                            withMinuteOfHour(minute);
                    muteStops.get(muteIndex).setText(displayTimeFormat().print(mutes[muteIndex].until));
                }
            } catch (Exception e) { MyLog.e(classFn("Set Timepicker") + e); }
        },

            // show initial time
            (isStart ? mutes[muteIndex].start : mutes[muteIndex].until).getHourOfDay(),
            (isStart ? mutes[muteIndex].start : mutes[muteIndex].until).getMinuteOfHour(),

            // true - 24 hour time
            true);

        // The title shows whether the start time or the stop time is being edited.
        dialog.setTitle(isStart ?
            R.string.calendar_mutes_start_time : R.string.calendar_mutes_stop_time);

        dialog.show();
    }

    /**
     * Chooses the 12-hour USA format or the 24-hour format for display only; storage does not use
     * this.
     */
    DateTimeFormatter displayTimeFormat() {
        return App.getInstance().isLocaleUsa() ? usaTimeFormat : foreignTimeFormat;
    }

    /**
     * The click has already flipped the button's checked state. For an unselected row, toggle()
     * flips it back, so that first click only selects the row. For the selected row, the flag is
     * negated instead of read from the button, which relies on the two being in sync since
     * setMuteRows.
     */
    void onClickEnableButton(ToggleButton button, int index) {
        if (muteIndex != index) {
            selectMuteRow(index);
            button.toggle();
        }
        else mutes[index].isEnabled = !mutes[index].isEnabled;
    }

    /**
     * Stops early unless gotDownloadsAndUnit passes. Otherwise it reads pending weekday edits into
     * mutes, writes all four entries, sends the config and shows the spinner until
     * dreamfactoryJobDoneCallback handles SET_CONFIG.
     */
    @OnClick(R.id.button_save_cancel_gradient_save) void onClickSave() {
        if (!gotDownloadsAndUnit()) return;

        readDayButtons();
        calendarToConfig();

        App.getInstance().pgDreamfactory.setConfig();
        showProgressSpinner(true);
    }

    /**
     * Leaves without writing mutes to the config.
     */
    @OnClick(R.id.button_save_cancel_gradient_cancel) void onClickCancel() {
        Navigator.redirectToSettings(this);
    }

    void showProgressSpinner(boolean isShow) {
        ProgressSpinnerUtils.showSpinner(this,
            saveCancelLinearLayout, progressBar, isShow);
    }

    /**
     * Parses stored text such as "10:00+PM_06:30+AM_62_1": '+' becomes a space, and splitting on
     * '_' gives the start, the stop, the days as an int, and enabled when the last part equals 1.
     * One try wraps the whole loop, so a parse error at one entry leaves that entry and all later
     * ones unchanged.
     */
    void configToCalendar() {
        try {
            for (int i = 0; i < mutes.length; i++) {

                // format: start_until_days_enabled, spaces stored as '+'

                String calen = App.getInstance().config.getString(
                    "devDisAlarmCalen" + (i+1)).replace("+", " ");

                if (calen.length() >= 1) {
                    MyLog.d(classFn("Config to Calendar") + calen);
                    String[] values = calen.split("_");
                    // Empty text and text without exactly four parts leave the entry with its
                    // current values.
                    if (4 == values.length) {
                        mutes[i].start     = usaTimeFormat.parseDateTime(values[0]);
                        mutes[i].until     = usaTimeFormat.parseDateTime(values[1]);
                        mutes[i].days      = Integer.parseInt(values[2]);
                        mutes[i].isEnabled = 1 == Integer.parseInt(values[3]);
                    }
                }
            }
        } catch (Exception e) {
            MyLog.e(classFn("Config to Calendar") + e);
        }
    }

    /**
     * Writes the reverse of configToCalendar, always in the USA time format with spaces turned
     * into '+'; start 10 PM, stop 6:30 AM, days 62 and enabled give "10:00+PM_06:30+AM_62_1".
     */
    void calendarToConfig() {
        try {
            for (int i = 0; i < mutes.length; i++) {
                String calen = StringUtils.formatUs("%s_%s_%d_%d",
                    usaTimeFormat.print(mutes[i].start),
                    usaTimeFormat.print(mutes[i].until),
                    mutes[i].days, mutes[i].isEnabled ? 1 : 0).replace(" ", "+");

                MyLog.d(classFn("Calendar To Config") + "calen = " + calen);

                App.getInstance().config.set("devDisAlarmCalen" + (i+1), calen);
            }
        } catch (Exception e) {
            MyLog.e(classFn("Calendar To Config") + e);
        }
    }

    /**
     * Reacts only to SET_CONFIG: it goes to settings once the config is reported set, and
     * otherwise hides the spinner so the user can retry.
     */
    @Override public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        super.dreamfactoryJobDoneCallback(job);

        if (PipeGuardianDreamfactory.Job.SET_CONFIG == job) {
            if (App.getInstance().pgDreamfactory.isConfigSet())
                 Navigator.redirectToSettings(this);
            else showProgressSpinner(false);
        }
    }
}
