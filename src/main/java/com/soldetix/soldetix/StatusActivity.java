/*
 * Builds and refreshes a status screen for the current unit: a title, a sky background, left and
 * right bubbles, a status table and an analytic text. updatePage calls getData first, which fills
 * the shared fields (now, isDay, weather, displayTemperatureUnit, gotData, gotPipeTemperature,
 * pipeTemperature) that the setters then read, so it must run before them. After drawing, a
 * one-week CountDownTimer ticks each second to redraw mute and alarm state. For meter units with a
 * discovered device, each tick also redraws live flow, status and pipe temperature and calls
 * getLocalSensorSecond. The valve and mute icons open dialogs, and toggling the valve re-runs
 * updatePage.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Hours;

/**
 * Implements the valve dialog listener so the dialog can call onToggleValve; isSetValvePending and
 * ssdpDevice are used here but not declared in this class.
 */
public class StatusActivity extends DreamfactorySsdpAppActivity implements PipeGuardianValveDialog.Listener {
    // StatusActivity Widgets
    @BindView(R.id.linearlayout_status) LinearLayout pageLinearLayout;
    @BindView(R.id.textview_status_title) TextView titleText;
    @BindView(R.id.textview_status_left_bubble_top) TextView leftBubbleTopText;
    @BindView(R.id.textview_status_left_bubble_center) TextView leftBubbleCenterText;
    @BindView(R.id.textview_status_left_bubble_bottom) TextView leftBubbleBottomText;
    @BindView(R.id.linearlayout_status_left_bubble) LinearLayout leftBubbleLinearLayout;
    @BindView(R.id.textview_status_right_bubble_top) TextView rightBubbleTopText;
    @BindView(R.id.textview_status_right_bubble_center) TextView rightBubbleCenterText;
    @BindView(R.id.textview_status_right_bubble_bottom) TextView rightBubbleBottomText;
    @BindView(R.id.linearlayout_status_right_bubble) LinearLayout rightBubbleLinearLayout;
    @BindView(R.id.relativelayout_status_status) RelativeLayout statusRelativeLayout;
    @BindView(R.id.tablerow_status_status) TableRow statusTableRow;
    @BindView(R.id.textview_status_status_label) TextView statusLabelText;
    @BindView(R.id.textview_status_status) TextView statusText;
    @BindView(R.id.tablerow_status_pipe_temperature) TableRow pipeTemperatureTableRow;
    @BindView(R.id.textview_status_pipe_temperature) TextView pipeTemperatureText;
    @BindView(R.id.textview_status_valve) TextView valveText;
    @BindView(R.id.textview_status_alarm_label) TextView alarmLabelText;
    @BindView(R.id.textview_status_alarm) TextView alarmText;
    @BindView(R.id.textview_status_analytic) TextView analyticText;
    @BindView(R.id.scrollview_status_analytic) ScrollView analyticScrollView;
    @BindView(R.id.textview_status_app_rev)TextView appRevText;
    @BindView(R.id.imageview_status_valve)ImageView valveImage;
    @BindView(R.id.imageview_status_mute)ImageView muteImage;
    @BindString(R.string.app_rev) String APP_REV_VALUE;
    @BindString(R.string.status_app_rev) String APP_REV_KEY;

    // Code
    final static int TIMER_PERIOD_MILLIS = TimeUnitUtils.secondsToMillis(1);
    // One week
    final static int TIMER_DURATION_MILLIS= TimeUnitUtils.secondsToMillis(TimeUnitUtils.SECONDS_IN_WEEK);
    /**
     * The two dialogs are built once in onCreate and reused by the click handlers.
     */
    PipeGuardianValveDialog valveDialog;
    PipeGuardianMuteDialog muteDialog;
    CountDownTimer timer;
    /**
     * Starts as true so the sunny background is chosen if getData has not set it yet.
     */
    boolean isDay = true;
    Weather weather;
    String displayTemperatureUnit;
    /**
     * True only when sensorHours exists and holds at least one entry; it decides between "OK" and
     * "no data" in the status row and whether a goal-day analytic is looked up.
     */
    boolean gotData;
    /**
     * Set only by getLastPipeTemperature; setPipeTemperature shows the stored reading only when
     * this is true and the hourly data is recent.
     */
    boolean gotPipeTemperature;
    /**
     * Held in the display unit, Fahrenheit or Celsius, matching displayTemperatureUnit.
     */
    int pipeTemperature = 0;

    // Time
    DateTime now;

    // Strings
    @BindString(R.string.unit_degrees) String DEGREES;
    @BindString(R.string.question_mark) String QUESTION_MARK;
    @BindString(R.string.space) String SPACE;
    @BindString(R.string.space_percent) String SPACE_PERCENT;
    @BindString(R.string.space_open_parenthesis) String SPACE_OPEN_PARENTHESIS;
    @BindString(R.string.close_parenthesis) String CLOSE_PARENTHESIS;
    @BindString(R.string.unit_minute) String MINUTE;
    @BindString(R.string.unit_minutes) String MINUTES;
    @BindString(R.string.unit_hours) String HOURS;
    @BindString(R.string.unit_days) String DAYS;
    @BindString(R.string.unit_celsius_symbol) String DISPLAY_CELSIUS;
    @BindString(R.string.unit_fahrenheit_symbol) String DISPLAY_FAHRENHEIT;
    @BindString(R.string.status_humidity) String HUMIDITY;
    @BindString(R.string.status_outside) String OUTSIDE;
    @BindString(R.string.status_high_low_temperature_divide) String HIGH_LOW_TEMPERATURE_DIVIDE;
    @BindString(R.string.status_today) String TODAY;
    @BindString(R.string.status_percent_daily_goal) String PERCENT_DAILY_GOAL;
    @BindString(R.string.status_unknown_humidity) String UNKNOWN_HUMIDITY;
    @BindString(R.string.status_now) String NOW;
    @BindString(R.string.field_no_data) String NO_DATA;

    // Colors
    @BindColor(R.color.red) int RED;
    @BindColor(R.color.dark_blue) int DARK_BLUE;

    // Life cycle methods
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        setAppRevText();
        MainMenu.setup(this);
        // The activity is passed twice, as the dialog's context and as the Listener that receives
        // onToggleValve.
        valveDialog = new PipeGuardianValveDialog(this, this);
        createMuteDialog();
    }

    /**
     * Redraws the whole page from current app data; the lifecycle hooks that call it are not
     * declared here.
     */
    @Override void updatePage() {
        MyLog.d("Update Page");
        // Kept outside the try because getData catches its own failures and always leaves usable
        // defaults.
        getData();
        try {
            // Stops any running timer first so repeated updates never leave two timers ticking at
            // once.
            stopTimer();
            setTitle();
            setSkyBackground();
            setLeftBubble();
            setRightBubble();
            setStatusBubble();
            setAnalyticBubble();
            // If any setter above throws, this and later steps are skipped, so no timer runs until
            // the next successful update.
            startTimer();
            ssdpDiscoverUnits();
        } catch (Exception e) {
            MyLog.e(classFn("Update Page") + e);
        }
        // Runs even after a failure so the menu's status button still reflects the unit.
        MainMenu.setupStatusButton(this);
    }

    @Override protected void onStop() {
        super.onStop();
        stopTimer();
        // Clearing the live reading makes hasLocalSensorData false, so the next update falls back
        // to stored weather and daily flow.
        App.getInstance().sensorSecond = null;
    }

    // Valve dialog listener
    @Override public void onToggleValve() {
        // The flag is set before the redraw so the refreshed page reflects the pending valve
        // change.
        isSetValvePending = true;
        updatePage();
    }

    // Mute dialog
    void createMuteDialog() {
        // Order of this list is the order of the dialog's dropdown choices.
        List<String> dropdownChoiceList = Arrays.asList(MINUTES, HOURS, DAYS);
        muteDialog = new PipeGuardianMuteDialog(this,
                                                dropdownChoiceList,
                                                new PipeGuardianMuteDialog.DialogListener() {
                @Override public int getMuteMinutes() {
                    int minutes;
                    try {
                        // Any failure reading the unit's mute, for example no current unit, yields
                        // 0 minutes.
                        minutes = App.getInstance().currentUnit.mute.minutes;
                    }
                    catch (Exception e) {
                        minutes = 0;
                    }
                    return minutes;
                }

                @Override public void uploadMute(int minutes) {
                    // Does nothing until downloads and a unit are available.
                    if (!gotDownloadsAndUnit()) {return;}
                    // setMute takes no argument, so the new minutes must be stored on the current
                    // unit before it is called.
                    App.getInstance().currentUnit.mute.minutes = minutes;
                    App.getInstance().pgDreamfactory.setMute();
                }
            });
    }

    // Timer
    void startTimer() {
        // With a one-week duration and a one-second period this ticks about 604,800 times;
        // onFinish is empty, so after a week ticking stops until updatePage starts a new timer.
        timer = new CountDownTimer(TIMER_DURATION_MILLIS, TIMER_PERIOD_MILLIS) {
            public void onTick(long millisUntilFinished) {
                updateMute();
                updateSensorData();
            }

            public void onFinish() {
            }
        }.start();
    }

    void updateMute() {
        String logLine = classFn("Mute Timer") + "Seconds = " +
                App.getInstance().currentUnit.mute.secondsLeft();
        MyLog.d(logLine);
        // Refreshed every second so the remaining mute minutes and the mute icon change as the
        // countdown runs out.
        setMuteButtonImage();
        setAlarmStatus();
        MainMenu.setupStatusButton(this);
    }

    void updateSensorData() {
        // Live readings are redrawn only for meters, and only once a local device has been
        // discovered.
        if (!App.getInstance().isCurrentUnitMeter()) {return;}
        if (ssdpDevice == null) {return;}

        setCurrentFlowBubble();
        setAccumulatedFlowBubble();
        setUnitStatus();
        setPipeTemperature();
        setAnalyticBubble();
        // Called after drawing, so each tick shows the reading that was available before this
        // call.
        App.getInstance().getLocalSensorSecond(ssdpDevice);
    }

    void stopTimer() {
        MyLog.d("Stop Timer");
        // The null check lets this run before any timer was started and twice in a row; nulling
        // the field marks the timer as stopped.
        if (timer != null) {timer.cancel();}
        timer = null;
    }

    // Get Data
    void getData() {
        try {
            // The captured time is also used later by setAnalyticBubble to build the goal-day key.
            now = App.getInstance().config.getDeviceDatetime();
            isDay = Daylight.isDaytime(now.getHourOfDay());
            displayTemperatureUnit = App.getInstance().config.isFahrenheit() ?
                DISPLAY_FAHRENHEIT : DISPLAY_CELSIUS;
            gotData = App.getInstance().sensorHours != null &&
                App.getInstance().sensorHours.length() > 0;
            // The resets before the lookups keep stale weather and pipe values from an earlier
            // update if a later lookup throws.
            weather = new Weather();
            gotPipeTemperature = false;
            pipeTemperature = 0;
            weather = App.getInstance().sensorDays.getLast().weather;
            // Skipped when sensorDays.getLast throws, leaving gotPipeTemperature false.
            getLastPipeTemperature();
        }
        catch (Exception e) {
            // Any failure, even one after the Fahrenheit choice was made, falls back to Celsius
            // and marks data as absent.
            displayTemperatureUnit = DISPLAY_CELSIUS;
            weather = new Weather();
            gotData = false;
            MyLog.e(classFn("Get Status") + e);
        }
    }

    void getLastPipeTemperature() {
        // Checks up to four hourly entries, for example lastDate 14:00 then 13:00, 12:00 and
        // 11:00, and stops at the first nonzero Celsius reading.
        for (int lastHoursBack = 0; lastHoursBack < 4; lastHoursBack++) {
            DateTime lastHour = App.getInstance().sensorHours.lastDate.minusHours(lastHoursBack);
            String lastHourKey = SensorHour.timeFormat.print(lastHour);
            SensorHour sensorHour = App.getInstance().sensorHours.get(lastHourKey);
            // If no hour qualifies, pipeTemperature keeps the oldest checked hour's value but
            // gotPipeTemperature stays false, so it is not shown.
            pipeTemperature = App.getInstance().config.isFahrenheit() ?
                    sensorHour.getPipeTemperatureNearestF() :
                    sensorHour.pipeTemperatureC;
            // A Celsius reading of exactly zero is treated as no reading, even when Fahrenheit is
            // displayed.
            gotPipeTemperature = sensorHour.pipeTemperatureC != 0;
            if (gotPipeTemperature) {break;}
        }
    }

    // Top
    void setTitle() {
        Unit unit = App.getInstance().currentUnit;
        // The model and id are joined with no separator between them.
        String title = unit.name + SPACE_OPEN_PARENTHESIS + unit.model + unit.id +
                CLOSE_PARENTHESIS;
        titleText.setText(title);
    }

    void setSkyBackground() {
        int background;
        // At night the starry background is used whatever the forecast says.
        if (isDay) {
            background = forecastContainsRainword() ?
                    R.drawable.status_pretty_precipitation :
                    R.drawable.status_sunny_sky;
        }
        else {background = R.drawable.status_starry_night;}
        pageLinearLayout.setBackgroundResource(background);
    }

    boolean forecastContainsRainword() {
        return WeatherForecast.containsRainword(App.getInstance().forecast);
    }

    // Left bubble
    void setLeftBubble() {
        // A live reading takes precedence; without one, meters show the current outside
        // temperature with the forecast and other units show the average with low and high.
        if (hasLocalSensorData()) {setCurrentFlowBubble();}
        else {
            if (App.getInstance().isCurrentUnitMeter()) {setWeatherBubble();}
            else {setTemperatureBubble();}
        }
    }

    void setCurrentFlowBubble() {
        try {
            // Rounded to one digit; when sensorSecond is null the exception is swallowed and the
            // bubble keeps its previous text.
            double flow = MathUtils.roundTo1Digit(App.getInstance().sensorSecond.flow);
            String flowText = flow + SPACE + App.getInstance().flowRateUnit();
            leftBubbleTopText.setText(NOW);
            leftBubbleCenterText.setText(flowText);
            // Clears the bottom line that the weather bubbles fill with a forecast or a low and
            // high range.
            leftBubbleBottomText.setText("");
        }
        catch (Exception ignored) {
        }
    }

    void setWeatherBubble() {
        boolean fahrenheit = App.getInstance().config.isFahrenheit();
        // Without real weather the number becomes a question mark but the degree sign and unit are
        // still appended.
        String centerText = weather.hasRealData() ?
                (fahrenheit ? weather.averageTemperatureNearestF() : weather.averageTemperatureC) + "" :
                QUESTION_MARK;
        centerText += DEGREES + SPACE + displayTemperatureUnit;
        leftBubbleTopText.setText(OUTSIDE);
        leftBubbleCenterText.setText(centerText);
        leftBubbleBottomText.setText(App.getInstance().forecast);
    }

    void setTemperatureBubble() {
        boolean fahrenheit = App.getInstance().config.isFahrenheit();
        String centerText = QUESTION_MARK;
        String bottomTextLow = QUESTION_MARK;
        String bottomTextHigh = QUESTION_MARK;
        String bottomText;
        if (weather.hasRealData()) {
            int tempLow = fahrenheit ? weather.lowTemperatureNearestF() : weather.lowTemperatureC;
            int tempHigh = fahrenheit ? weather.highTemperatureNearestF() : weather.highTemperatureC;
            int tempAvg = fahrenheit ?
                    weather.averageTemperatureNearestF() :
                    weather.averageTemperatureC;
            bottomTextLow = tempLow + "";
            bottomTextHigh = tempHigh + "";
            centerText = tempAvg + "";
        }

        centerText += DEGREES + SPACE + displayTemperatureUnit;
        // For example a low of 3 and a high of 11 become "3", degrees, the divider, "11", degrees;
        // without real data both numbers are question marks.
        bottomText = bottomTextLow + DEGREES + HIGH_LOW_TEMPERATURE_DIVIDE + bottomTextHigh + DEGREES;

        leftBubbleTopText.setText(OUTSIDE);
        leftBubbleCenterText.setText(centerText);
        leftBubbleBottomText.setText(bottomText);
    }

// Right bubble
    void setRightBubble() {
        // Meters show today's accumulated flow; other units show humidity and the forecast.
        if (App.getInstance().isCurrentUnitMeter()) {setAccumulatedFlowBubble();}
        else {setClimateBubble();}
    }

    void setAccumulatedFlowBubble() {
        try {
            // Starts from today's stored total and switches to the live flowToday only when it is
            // at least as large, so the shown total never drops below the stored one.
            double flowRaw = App.getInstance().sensorDays.getLast().flow;
            if (hasLocalSensorData()) {
                double flowToday = App.getInstance().sensorSecond.flowToday;
                // For example stored 120.0 and live 118.4 shows 120.0; live 121.3 shows 121.3.
                if (flowToday >= flowRaw) {flowRaw = flowToday;}
            }
            double flow = MathUtils.roundTo1Digit(flowRaw);
            int dailyFlowLimit = App.getInstance().config.getInt("serverDailyFlowLimitLiters");
            // Percent of the configured daily limit; for example 150.0 against 200 gives 75 in
            // dark blue, while 210.0 gives 105 and turns red at 100 or more.
            double percent = 100 * flow / dailyFlowLimit;
            int percentInt = (int) Math.round(percent);
            String flowText = flow + SPACE + App.getInstance().flowUnitAbbreviated();
            String percentText = percentInt + PERCENT_DAILY_GOAL;
            rightBubbleTopText.setText(TODAY);
            rightBubbleCenterText.setText(flowText);
            rightBubbleBottomText.setText(percentText);
            int color = percentInt >= 100 ? RED : DARK_BLUE;
            rightBubbleCenterText.setTextColor(color);
        }
        catch (Exception e) {
        }
    }

    void setClimateBubble() {
        // Shows the unknown-humidity text when there is no real weather data.
        String centerText = weather.hasRealData() ?
                weather.humidityPercent + SPACE_PERCENT :
                UNKNOWN_HUMIDITY;
        rightBubbleTopText.setText(HUMIDITY);
        rightBubbleCenterText.setText(centerText);
        rightBubbleBottomText.setText(App.getInstance().forecast);
    }

    // Status bubble
    void setStatusBubble() {
        // The individual setters each handle their own failures except the two visibility setters,
        // whose exceptions reach updatePage's catch.
        setUnitStatus();
        setPipeTemperatureVisibility();
        setPipeTemperature();
        setValveStatus();
        setAlarmStatus();
        setValveButtonVisibility();
        setValveButtonImage();
        setMuteButtonVisibility();
        setMuteButtonImage();
    }

    void setUnitStatus() {
        try {
            // Priority is alarm, then a live reading (shown as the forecast under an "outside"
            // label), then OK when hourly data exists, else no data.
            boolean alarmed = App.getInstance().currentUnit.alarm.isAlarming();
            boolean outsideOfHome = !alarmed && hasLocalSensorData();
            boolean displayStatus = alarmed || outsideOfHome || gotData;
            String statusText = alarmed ? getString(R.string.status_alarm_status) :
                outsideOfHome ? App.getInstance().forecast : gotData ?
                getString(R.string.status_ok_status) : getString(R.string.field_no_data);
            statusLabelText.setText(outsideOfHome ? R.string.status_outside_label :
                                                    R.string.status_status);
            this.statusText.setText(statusText);
            int color = alarmed ? RED : DARK_BLUE;
            this.statusText.setTextColor(color);
            // The row is hidden only when there is no alarm, no live reading and no hourly data;
            // any exception hides it too.
            statusTableRow.setVisibility(displayStatus ? View.VISIBLE : View.GONE);
        }
        catch (Exception e) {
            statusTableRow.setVisibility(View.GONE);
        }
    }

    void setPipeTemperatureVisibility() {
        // Shown for every unit except sensors.
        boolean displayPipeTemperature = !App.getInstance().currentUnit.isSensor();
        pipeTemperatureTableRow.setVisibility(displayPipeTemperature ? View.VISIBLE : View.GONE);
    }

    void setPipeTemperature() {
        try {
            boolean gotHiveSensor = hasLocalSensorData();
            // A live reading is used as is with no age check.
            if (gotHiveSensor) {pipeTemperature = App.getInstance().config.isFahrenheit() ?
                    App.getInstance().sensorSecond.getPipeTemperatureNearestF() :
                    App.getInstance().sensorSecond.pipeTemperatureC;}
            else {
                DateTime deviceDatetime = App.getInstance().config.getDeviceDatetime();
                DateTime lastHiveHourDatetime = App.getInstance().sensorHours.lastDate;
                // Stored data counts as new when its last hour is within 24 hours of device time
                // in either direction; for example a last hour 30 hours old shows a question mark.
                boolean hiveSensorDataIsNew =
                        Math.abs(Hours.hoursBetween(deviceDatetime, lastHiveHourDatetime).getHours()) < 24;
                if (!gotPipeTemperature || !hiveSensorDataIsNew) {
                    setUnknownPipeTemperature();
                    return;
                }
            }

            String pipeTemperatureText = pipeTemperature + DEGREES + SPACE + displayTemperatureUnit;
            this.pipeTemperatureText.setText(pipeTemperatureText);

            boolean hasDangerouslyCold = App.getInstance().config.hasColdLimit();
            boolean hasDangerouslyHot = App.getInstance().config.hasHotLimit();
            int dangerouslyColdPipeTemperatureLimit =
                App.getInstance().config.getColdLimit();
            int dangerouslyHotPipeTemperatureLimit =
                App.getInstance().config.getHotLimit();
            // Each limit applies only when configured and is inclusive; with a cold limit of 4, a
            // reading of 4 turns red.
            boolean dangerouslyCold = hasDangerouslyCold &&
                pipeTemperature <= dangerouslyColdPipeTemperatureLimit;
            boolean dangerouslyHot = hasDangerouslyHot &&
                pipeTemperature >= dangerouslyHotPipeTemperatureLimit;
            boolean dangerous = dangerouslyCold || dangerouslyHot;
            int color = dangerous ? RED : DARK_BLUE;
            this.pipeTemperatureText.setTextColor(color);
        }
        catch (Exception e) {
            setUnknownPipeTemperature();
        }
    }

    void setUnknownPipeTemperature() {
        // Unknown values are always dark blue, never flagged as dangerous.
        String pipeTemperatureText = QUESTION_MARK + DEGREES + SPACE + displayTemperatureUnit;
        this.pipeTemperatureText.setText(pipeTemperatureText);
        this.pipeTemperatureText.setTextColor(DARK_BLUE);
    }

    void setValveStatus() {
        try {
            // A valve that is neither on nor off, or any failure reading it, shows no data.
            if (App.getInstance().currentUnit.valve.isOn()) {
                valveText.setText(R.string.status_valve_on);
                valveText.setTextColor(DARK_BLUE);
            }
            else if (App.getInstance().currentUnit.valve.isOff()) {
                valveText.setText(R.string.status_valve_off);
                valveText.setTextColor(RED);
            }
            else {setValveToNoData();}
        }
        catch (Exception ignored) {
            setValveToNoData();
        }
    }

    void setValveToNoData() {
        valveText.setText(NO_DATA);
        valveText.setTextColor(DARK_BLUE);
    }

    void setAlarmStatus() {
        try {
            if (App.getInstance().currentUnit.mute.isMuted()) {
                alarmLabelText.setText(R.string.status_mute);
                int minutes = App.getInstance().currentUnit.mute.minutesLeft();
                // Plural only above one minute, so 1 shows MINUTE and 5 shows MINUTES.
                String unitLabel = minutes > 1 ? MINUTES : MINUTE;
                String statusText = minutes + SPACE + unitLabel;
                alarmText.setText(statusText);
                alarmText.setTextColor(RED);
            }
            else {
                alarmLabelText.setText(R.string.status_alarm);
                alarmText.setText(R.string.status_alarm_armed);
                alarmText.setTextColor(DARK_BLUE);
            }
        }
        catch (Exception ignored) {
            // Any failure reading the mute state shows no data under the alarm label.
            alarmLabelText.setText(R.string.status_alarm);
            alarmText.setText(R.string.field_no_data);
            alarmText.setTextColor(DARK_BLUE);
        }
    }

    void setValveButtonVisibility() {
        // Hidden for emergency and user permissions and for units without valve control.
        boolean displayValve = !App.getInstance().currentUnit.isEmergencyPermission() &&
                !App.getInstance().currentUnit.isUserPermission() &&
                App.getInstance().currentUnitHasValveControl();
        valveImage.setVisibility(displayValve ? View.VISIBLE : View.GONE);
    }

    void setValveButtonImage() {
        try {
            // Any state other than off, including unknown, shows the "on" image.
            int image = App.getInstance().currentUnit.valve.isOff() ?
                    R.drawable.valve_off :
                    R.drawable.valve_on;
            valveImage.setImageResource(image);
        }
        catch (Exception ignored) {
        }
    }

    void setMuteButtonVisibility() {
        // Hidden for sensors and for emergency permission.
        boolean displayMute = !App.getInstance().isCurrentUnitSensor() &&
                !App.getInstance().currentUnit.isEmergencyPermission();
        muteImage.setVisibility(displayMute ? View.VISIBLE : View.GONE);
    }

    void setMuteButtonImage() {
        try {
            int image = App.getInstance().currentUnit.mute.isMuted() ?
                    R.drawable.mute_on :
                    R.drawable.mute_off;
            muteImage.setImageResource(image);
        }
        catch (Exception ignored) {
        }
    }

    @OnClick(R.id.imageview_status_valve) void onClickValve() {
        try {
            // The dialog opens only when it has valve data; failures are swallowed so a tap never
            // crashes the screen.
            if (valveDialog.noValveData()) return;
            valveDialog.show();
        }
        catch (Exception ignored) {}
    }

    @OnClick(R.id.imageview_status_mute) void onClickMute() {
        try {
            muteDialog.show();
        }
        catch (Exception ignored) {}
    }

    // Analytic bubble
    void setAnalyticBubble() {
        try {
            // Goal days are keyed by the device date captured in getData. A missing entry makes
            // the field access throw, which leaves "no data".
            String badgerTimeKey = SensorDay.timeFormat.print(now);
            // Priority is the latest live analytic, then today's goal day when hourly data exists,
            // else no data.
            String analytic = hasLocalSensorData() ?
                App.getInstance().getLatestDailyAnalytic() :
                gotData ? App.getInstance().goalDays.get(badgerTimeKey).analytic :
                    getString(R.string.field_no_data);
            // Device-type texts replace the analytic entirely, but only if the lookup above did
            // not throw; a failed lookup goes straight to no data.
            if (App.getInstance().isCurrentUnitGasValve()) {
                analytic = getString(R.string.status_gas_valve_advertisement);
            }
            else if (App.getInstance().isCurrentUnitHub()) {
                analytic = getString(R.string.status_hub_advertisement);
            }
            else if (App.getInstance().isCurrentUnitSensor()) {
                analytic = getString(R.string.status_leak_sensor_advertisement);
            }
            else if (App.getInstance().isCurrentUnitWaterValve()) {
                analytic = getString(R.string.status_water_valve_advertisement);
            }
            analyticText.setText(analytic);
        }
        catch (Exception e) {
            analyticText.setText(R.string.field_no_data);
        }
    }

    // Helper methods
        // Local
    boolean hasLocalSensorData() {
        // True from the time a live reading is stored until onStop clears it.
        return App.getInstance().sensorSecond != null;
    }


    void setAppRevText() {
        // Key, a space, then the revision value from resources.
        String rev = APP_REV_KEY + SPACE + APP_REV_VALUE;
        appRevText.setText(rev);
    }
}
