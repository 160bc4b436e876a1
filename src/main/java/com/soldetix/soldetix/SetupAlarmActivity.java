/*
 * Shows and edits the alarm settings of the current unit. updatePage copies values from App config
 * into the form, then shows only the rows that fit the unit kind. The yes/no and unit buttons
 * change only the option strings held in this activity and their labels, so nothing reaches config
 * until save. Save checks the visible fields, writes them and the option strings to config, asks
 * pgDreamfactory to send the config, and shows the spinner. The SET_CONFIG job callback then
 * either returns to settings or hides the spinner again.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

public class SetupAlarmActivity extends DreamfactoryAppActivity {


  /**
   * verifyAlarmTimeInput rejects any whole number of minutes below this with TIME_TOO_SHORT, so 4
   * fails and 5 passes.
   */
  static final int MINIMUM_ALARM_TIME_MINUTES = 5;
  /**
   * Seek bar progress counts up from this value, so percent = progress + 105; for example, a
   * stored 150 becomes progress 45 and progress 45 saves back as 150.
   */
  static final int MINIMUM_SENSITIVITY = 105; // 105%
  /**
   * Equals 105 + 200, the top percent reachable after configToSensitivityBar clamps progress to at
   * most 200.
   */
  static final int MAXIMUM_SENSITIVITY = 305; // 305%

  @BindView(R.id.linearlayout_setup_alarm_flow_time) LinearLayout flowTimeLinearLayout;
  @BindView(R.id.edittext_setup_alarm_flow_time) EditText flowTimeEditText;

  @BindView(R.id.linearlayout_setup_alarm_flow_unit) LinearLayout flowUnitLinearLayout;
  @BindView(R.id.textview_setup_alarm_flow_unit_button) TextView flowUnitTextView; // button

  @BindView(R.id.textview_setup_alarm_temperature_unit_button) TextView temperatureUnitTextView; // button

  @BindView(R.id.linearlayout_setup_alarm_alarm_on_no_flow) LinearLayout alarmOnNoFlowLinearLayout;
  @BindView(R.id.textview_setup_alarm_alarm_on_no_flow_button) TextView alarmOnNoFlowTextView; // button

  @BindView(R.id.textview_setup_alarm_auto_shutoff_valve_button) TextView autoShutoffValveTextView; // button

  @BindView(R.id.edittext_setup_alarm_high_temperature) EditText highTemperatureEditText;

  @BindView(R.id.edittext_setup_alarm_low_temperature) EditText lowTemperatureEditText;

  @BindView(R.id.linearlayout_setup_alarm_flow_sensitivity) LinearLayout flowSensitivityLinearLayout;
  @BindView(R.id.seekbar_setup_alarm_flow_sensitivity) SeekBar flowSensitivitySeekBar;
  @BindView(R.id.textview_setup_alarm_flow_sensitivity) TextView flowSensitivityTextView; // text

  @BindView(R.id.linearlayout_setup_alarm_daily_flow_limit) LinearLayout dailyFlowLimitLinearLayout;
  @BindView(R.id.edittext_setup_alarm_daily_flow_limit) EditText dailyFlowLimitEditText;

  @BindView(R.id.linearlayout_setup_alarm_warn_periodic_flow) LinearLayout warnPeriodicFlowLinearLayout;
  @BindView(R.id.textview_setup_alarm_warn_periodic_flow_button) TextView warnPeriodicFlowTextView; // button

  @BindView(R.id.linearlayout_setup_alarm_email_warnings) LinearLayout emailWarningsLinearLayout;
  @BindView(R.id.textview_setup_alarm_email_warnings_button) TextView emailWarningsTextView; // button

  @BindView(R.id.linearlayout_setup_alarm_email_analytics) LinearLayout emailAnalyticsLinearLayout;
  @BindView(R.id.textview_setup_alarm_email_analytics_button) TextView emailAnalyticsTextView; // button


  @BindView(R.id.textview_setup_alarm_high_temperature_unit) TextView highTemperatureUnitTextView;
  @BindView(R.id.textview_setup_alarm_low_temperature_unit) TextView lowTemperatureUnitTextView;

  @BindView(R.id.textview_setup_alarm_daily_flow_limit_unit) TextView dailyFlowLimitUnitTextView;

  @BindView(R.id.linearlayout_save_cancel_alpha_buttons) LinearLayout saveCancelLinearLayout;
  @BindView(R.id.progressbar_save_cancel_alpha) ProgressBar progressBar;


  // options
  String alarmOnNoFlow; // yes/no config value
  /**
   * Together with alarmOnNoFlow, these are the pending option values: configToUi loads them from
   * config, the click handlers toggle them, and the uiToConfig methods write them back only on
   * save, so toggles made before a reload are lost.
   */
  String flowUnit; // flow unit config value
  String temperatureUnit; // fahrenheit/celsius config value
  String autoShutoffValve; // yes/no config value
  String warnPeriodicFlow; // yes/no config value
  String emailWarnings; // yes/no config value
  String emailAnalytics; // yes/no config value

  @BindString(R.string.error_required_field) String REQUIRED_FIELD;
  @BindString(R.string.setup_alarm_time_too_short_error) String TIME_TOO_SHORT;
  @BindString(R.string.setup_alarm_temperature_limit_error) String INVALID_TEMPERATURE_LIMIT;

  /**
   * Holds the last progress reported by onProgressChanged, which may be a drag value the bar's max
   * has not yet been rescaled for.
   */
  int currentSensitivityValue; // for onStopTrackingTouch and sensitivity label
  /**
   * Cleared by the first onProgressChanged after it is set, and that one change is then ignored.
   */
  boolean isSensitivityCalledOnResume; // ignore text update due to progress update in onResume

  @BindString(R.string.setup_alarm_sensitivity) String SENSITIVITY;
  @BindString(R.string.percent) String PERCENT; // suffix to sensitivity value
  @BindString(R.string.space) String SPACE; // between label and value
  @BindString(R.string.setup_alarm_alarm_on_no_flow) String ALARM_ON_NO_FLOW;
  @BindString(R.string.setup_alarm_alarm_on_flow) String ALARM_ON_FLOW;
  @BindString(R.string.unit_degrees) String DEGREES;
  @BindString(R.string.action_yes_with_spaces) String YES;
  @BindString(R.string.action_no_with_spaces) String NO;


  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup_alarm);
    setupFlowSensitivityBar();
  }


  @Override
  protected void onResume() {
    // Set before super.onResume so the flag is already up when resume work later sets the progress
    // in code.
    isSensitivityCalledOnResume = true; // ignore the next progress change which will be a program change
    super.onResume();
    Navigator.redirectOnNoCurrentUnit(this);
  }


  /**
   * configToUi must run before setUiVisibility only in the sense that both are needed for a full
   * refresh; hiding the spinner last brings the save and cancel buttons back once the form is
   * filled.
   */
  @Override void updatePage() {
    configToUi();
    setUiVisibility();
    showProgressSpinner(false);
  }


  void setupFlowSensitivityBar() {
    flowSensitivitySeekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {

          // While dragging, only the label follows the thumb; the bar's max is left alone until
          // the touch ends, so the range does not move under the finger.
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isSensitivityCalledOnResume) {
              isSensitivityCalledOnResume = false;
              return;
            }
            currentSensitivityValue = progress;
            setSensitivityBarText(progress);
          }


          public void onStopTrackingTouch(SeekBar seekBar) {
            // Rescales the range around the released value; for example, releasing at 180 on a max
            // of 195 grows the max to 300, which is then capped at 200.
            int max = flowSensitivitySeekBar.getMax();
            setSensitivityBarMax(currentSensitivityValue, max);
          }


          public void onStartTrackingTouch(SeekBar seekBar) {
          }
        }
    );
  }


  /**
   * The option strings are read first because configToUiFields and configToUiFieldUnits read them.
   * Any exception silently stops the rest, leaving later fields as they were.
   */
  void configToUi() {
    try {
      alarmOnNoFlow = App.getInstance().config.getString("devAlarmOnNoFlow");
      flowUnit = App.getInstance().config.getFlowUnit();
      temperatureUnit = App.getInstance().config.getTemperatureUnit();
      autoShutoffValve = App.getInstance().config.getString("devAlarmAutoShutoffValve");
      warnPeriodicFlow = App.getInstance().config.getString("devWarnPeriodicFlow");
      emailWarnings = App.getInstance().config.getString("serverEmailWarnings");
      emailAnalytics = App.getInstance().config.getString("serverEmailAnalytics");

      configToUiFields();
      configToUiFieldUnits();
    } catch (Exception e) {}
  }


  void configToUiFields() {
    configToUiFlowAlarmTime();
    configToUiAlarmOnNoFlow();
    configToUiTemperatureLimits();
    configToUiFlowUnit();
    configToUiTemperatureUnit();
    configToUiAutoShutoffValve();
    configToSensitivityBar();
    configToUiDailyFlowLimit();
    configToUiWarnPeriodicFlow();
    configToUiEmailWarnings();
    configToUiEmailAnalytics();
  }


  void configToUiFlowAlarmTime() {
    // Copied as the raw config text, without parsing.
    String flowMinutes = App.getInstance().config.getString("devAlarmFlowMin");
    flowTimeEditText.setText(flowMinutes);
  }


  void configToUiAlarmOnNoFlow() {
    // A "no" value shows the alarm-on-flow label, so the button always shows one of the two modes.
    int text = PipeGuardianConfig.isYes(alarmOnNoFlow)
        ? R.string.setup_alarm_alarm_on_no_flow
        : R.string.setup_alarm_alarm_on_flow; // no = flow
    alarmOnNoFlowTextView.setText(text);
  }


  void configToUiTemperatureLimits() {
    int highLimit = App.getInstance().config.getHotLimit();
    int lowLimit = App.getInstance().config.getColdLimit();
    // A range whose high limit is not above the low limit is shown as 0 and 0; for example, 10 and
    // 10 both become 0, which verifyHighTemperatureLimitAboveLowLimit then rejects, so the user
    // must enter a valid pair before saving.
    if (highLimit <= lowLimit) {
      highLimit = 0;
      lowLimit = 0;
    }
    String highLimitText = Integer.toString(highLimit);
    String lowLimitText = Integer.toString(lowLimit);
    highTemperatureEditText.setText(highLimitText);
    lowTemperatureEditText.setText(lowLimitText);
  }


  void configToUiFlowUnit() {
    int flowUnitId;
    // Any value that is neither gallons nor liters shows the minutes label.
    if (PipeGuardianConfig.isGallons(flowUnit)) {
      flowUnitId = R.string.unit_gallons;
    } else if (PipeGuardianConfig.isLiters(flowUnit)) {
      flowUnitId = R.string.unit_liters;
    } else {
      flowUnitId = R.string.unit_minutes;
    }
    flowUnitTextView.setText(flowUnitId);
  }


  void configToUiTemperatureUnit() {
    // Every value other than Fahrenheit is labelled Celsius.
    int temperatureUnitId = PipeGuardianConfig.isFahrenheit(temperatureUnit) ?
        R.string.unit_fahrenheit : R.string.unit_celsius; // else C
    temperatureUnitTextView.setText(temperatureUnitId);
  }


  void configToUiAutoShutoffValve() {
    String text = PipeGuardianConfig.isYes(autoShutoffValve) ? YES : NO;
    autoShutoffValveTextView.setText(text);
  }


  /**
   * Trace: a stored 150 gives max percent 300, progress 45 and progress max 195;
   * setSensitivityBarMax(45, 195) keeps 195, and the label shows 150. A stored 110 gives progress
   * 5 and progress max 115, which is cut to 12 and then raised to the floor of 50.
   */
  void configToSensitivityBar() {
    // convert raw wet percent to progress
    int wetFlowPercent = App.getInstance().config.getInt("devFlowOnPercentOff");
    int wetFlowMaxPercent = wetFlowPercent * 2;
    MyLog.d("Sen: Current = " + wetFlowPercent + ", Max = " + wetFlowMaxPercent);

    int percentToProgressDifference = MINIMUM_SENSITIVITY;
    int progress = wetFlowPercent - percentToProgressDifference;
    int wetFlowProgressMax = wetFlowMaxPercent - percentToProgressDifference;
    // Clamps progress to 0..200, that is 105%..305%; a stored 100 gives -5, shown as 0.
    int seekMax = 200;
    if (progress < 0) {
      progress = 0;
    } else if (progress > seekMax) {
      progress = seekMax;
    }
    MyLog.d("Now Sen: Current = " + progress + ", Max = " + wetFlowProgressMax);

    flowSensitivitySeekBar.setProgress(progress);
    setSensitivityBarMax(progress, wetFlowProgressMax);
    setSensitivityBarText(progress);
  }


  /**
   * Reshapes the range so the progress sits between about 20% and 80% of the max, then clamps the
   * max to 50..200. For progress 180 and max 195: 180 > 156, so max = 300, which is capped to 200.
   * For progress 0, any max of 5 or more fails the low test, so max becomes 0 and then the floor
   * of 50.
   */
  void setSensitivityBarMax(int progress, int max) {
    MyLog.d(classFn("Set Sensitivity Max") + "Before Max = " + max + ", Progress = " + progress);
    if (progress > (int) (max * 0.8)) {
      max = (int) (progress * 1.67);
    }

    // Uses the max as possibly changed above; after that change, progress is about 60% of the new
    // max, so this test then does not fire.
    if (progress < (int) (max * 0.2)) {
      max = (int) (progress * 2.5);
    }

    if (max < 50) {
      max = 50;
    } else if (max > 200) {
      max = 200;
    }
    flowSensitivitySeekBar.setMax(max);

    MyLog.d(classFn("Set Sensitivity Max") + "Max = " + max + ", Progress = " + progress);
  }


  void setSensitivityBarText(int progress) {
    // progress is offset from the minimum sensitivity percent
    int wetFlowPercent = progress + MINIMUM_SENSITIVITY;
    String text = SENSITIVITY + SPACE + wetFlowPercent + PERCENT;
    flowSensitivityTextView.setText(text);
  }


  void configToUiDailyFlowLimit() {
    // The int from getDailyFlowLimit is shown as whole-number text.
    String dailyFlowLimit = Integer.toString(App.getInstance().config.getDailyFlowLimit());
    dailyFlowLimitEditText.setText(dailyFlowLimit);
  }


  void configToUiWarnPeriodicFlow() {
    String text = PipeGuardianConfig.isYes(warnPeriodicFlow) ? YES : NO;
    warnPeriodicFlowTextView.setText(text);
  }


  void configToUiEmailWarnings() {
    String text = PipeGuardianConfig.isYes(emailWarnings) ? YES : NO;
    emailWarningsTextView.setText(text);
  }


  void configToUiEmailAnalytics() {
    String text = PipeGuardianConfig.isYes(emailAnalytics) ? YES : NO;
    emailAnalyticsTextView.setText(text);
  }


  void configToUiFieldUnits() {
    configToUiFlowFieldUnits();
    configToUiTemperatureFieldUnits();
  }


  void configToUiFlowFieldUnits() {
    // The raw flow unit config value serves as the unit label beside the daily limit.
    dailyFlowLimitUnitTextView.setText(flowUnit);
  }


  void configToUiTemperatureFieldUnits() {
    // Both temperature fields get the same label, the DEGREES text followed by the raw unit value.
    String degrees = DEGREES + temperatureUnit;
    highTemperatureUnitTextView.setText(degrees);
    lowTemperatureUnitTextView.setText(degrees);
  }


  /**
   * Any unit that is not a HydraGuard, sensor or water meter falls into the water valve branch.
   * Only the rows listed in the branch methods are switched; the temperature and auto shutoff rows
   * keep their layout visibility.
   */
  void setUiVisibility() {
    if (App.getInstance().isCurrentUnitHydraGuard()) {
      setHydraGuardVisibility();
    } else if (App.getInstance().isCurrentUnitSensor()) {
      setSensorVisibility();
    } else if (App.getInstance().isCurrentUnitWaterMeter()) {
      setWaterMeterVisibility();
    } else {
      setWaterValveVisibility();
    }
  }


  /**
   * HydraGuard shows flow time, alarm mode and sensitivity, but hides the flow unit, the daily
   * limit and all three email or periodic rows.
   */
  void setHydraGuardVisibility() {
    flowTimeLinearLayout.setVisibility(View.VISIBLE);
    alarmOnNoFlowLinearLayout.setVisibility(View.VISIBLE);
    flowUnitLinearLayout.setVisibility(View.GONE);
    flowSensitivityLinearLayout.setVisibility(View.VISIBLE);
    dailyFlowLimitLinearLayout.setVisibility(View.GONE);
    warnPeriodicFlowLinearLayout.setVisibility(View.GONE);
    emailWarningsLinearLayout.setVisibility(View.GONE);
    emailAnalyticsLinearLayout.setVisibility(View.GONE);
  }


  /**
   * Sensor hides every switched row, leaving only the rows this class never hides.
   */
  void setSensorVisibility() {
    flowTimeLinearLayout.setVisibility(View.GONE);
    alarmOnNoFlowLinearLayout.setVisibility(View.GONE);
    flowUnitLinearLayout.setVisibility(View.GONE);
    flowSensitivityLinearLayout.setVisibility(View.GONE);
    dailyFlowLimitLinearLayout.setVisibility(View.GONE);
    warnPeriodicFlowLinearLayout.setVisibility(View.GONE);
    emailWarningsLinearLayout.setVisibility(View.GONE);
    emailAnalyticsLinearLayout.setVisibility(View.GONE);
  }


  /**
   * Water meter shows every switched row except sensitivity.
   */
  void setWaterMeterVisibility() {
    flowTimeLinearLayout.setVisibility(View.VISIBLE);
    alarmOnNoFlowLinearLayout.setVisibility(View.VISIBLE);
    flowUnitLinearLayout.setVisibility(View.VISIBLE);
    flowSensitivityLinearLayout.setVisibility(View.GONE);
    dailyFlowLimitLinearLayout.setVisibility(View.VISIBLE);
    warnPeriodicFlowLinearLayout.setVisibility(View.VISIBLE);
    emailWarningsLinearLayout.setVisibility(View.VISIBLE);
    emailAnalyticsLinearLayout.setVisibility(View.VISIBLE);
  }


  void setWaterValveVisibility() {
    flowTimeLinearLayout.setVisibility(View.GONE);
    alarmOnNoFlowLinearLayout.setVisibility(View.GONE);
    flowUnitLinearLayout.setVisibility(View.GONE);
    flowSensitivityLinearLayout.setVisibility(View.GONE);
    dailyFlowLimitLinearLayout.setVisibility(View.GONE);
    warnPeriodicFlowLinearLayout.setVisibility(View.GONE);
    emailWarningsLinearLayout.setVisibility(View.GONE);
    emailAnalyticsLinearLayout.setVisibility(View.GONE);
  }


  /**
   * Uses the same unit-kind branching as setUiVisibility, so only fields of the shown rows are
   * checked.
   */
  boolean verifyUiFields() {
    if (App.getInstance().isCurrentUnitHydraGuard()) {
      return verifyHydraGuardFields();
    } else if (App.getInstance().isCurrentUnitSensor()) {
      return verifySensorFields();
    } else if (App.getInstance().isCurrentUnitWaterMeter()) {
      return verifyWaterMeterFields();
    } else {
      return verifyWaterValveFields();
    }
  }


  boolean verifyHydraGuardFields() {
    boolean fields = true;
    // Uses &= rather than && so every check runs and each bad field gets its own error at once.
    fields &= verifyFlowTimeInput();
    fields &= verifyTemperatureLimitInputs();
    return fields;
  }


  boolean verifySensorFields() {
    return verifyTemperatureLimitInputs();
  }


  boolean verifyWaterMeterFields() {
    boolean fields = true;
    fields &= verifyFlowTimeInput();
    fields &= verifyTemperatureLimitInputs();
    fields &= verifyDailyFlowLimitInput();
    return fields;
  }


  boolean verifyWaterValveFields() {
    return verifyTemperatureLimitInputs();
  }


  boolean verifyFlowTimeInput() {
    return verifyAlarmTimeInput(flowTimeEditText);
  }


  /**
   * Empty text gets REQUIRED_FIELD. Text that does not parse as an int throws, is caught, and
   * returns false; the error was already cleared by verifyEditTextHasValue, so no error shows. For
   * example, "3" gets TIME_TOO_SHORT.
   */
  boolean verifyAlarmTimeInput(EditText timeEditText) {
    boolean verified = false;
    try {
      boolean isNotEmpty = verifyEditTextHasValue(timeEditText);
      if (isNotEmpty) {
        String timeText = timeEditText.getText().toString();
        int alarmMinutes = Integer.parseInt(timeText);
        if (alarmMinutes < MINIMUM_ALARM_TIME_MINUTES) {
          timeEditText.setError(TIME_TOO_SHORT);
        } else {
          verified = true;
        }
      }
    } catch (Exception e) {}

    return verified;
  }


  boolean verifyTemperatureLimitInputs() {
    boolean fields = true;
    // Non-short-circuit & makes both emptiness checks run, so both fields can be flagged.
    fields &= verifyHighTemperatureInput() & verifyLowTemperatureInput();
    // The comparison runs only when both fields have text, so an empty field is not also marked as
    // an invalid range.
    if (fields) { // avoid results if fields aren't valid
      fields &= verifyHighTemperatureLimitAboveLowLimit();
    }
    return fields;
  }


  boolean verifyHighTemperatureInput() {
    return verifyEditTextHasValue(highTemperatureEditText);
  }


  boolean verifyLowTemperatureInput() {
    return verifyEditTextHasValue(lowTemperatureEditText);
  }


  /**
   * For example, high 40 and low 40 mark both fields with INVALID_TEMPERATURE_LIMIT. Unparsable
   * text returns false without setting an error.
   */
  boolean verifyHighTemperatureLimitAboveLowLimit() {
    boolean verified = false;
    try {
      String highLimitText = highTemperatureEditText.getText().toString();
      String lowLimitText = lowTemperatureEditText.getText().toString();
      int highLimit = Integer.parseInt(highLimitText);
      int lowLimit = Integer.parseInt(lowLimitText);
      if (highLimit <= lowLimit) {
        highTemperatureEditText.setError(INVALID_TEMPERATURE_LIMIT);
        lowTemperatureEditText.setError(INVALID_TEMPERATURE_LIMIT);
      } else {
        verified = true;
      }
    } catch (Exception e) {}

    return verified;
  }


  boolean verifyDailyFlowLimitInput() {
    return verifyEditTextHasValue(dailyFlowLimitEditText);
  }


  /**
   * Any non-empty text passes, including spaces; passing also clears an earlier error on the
   * field.
   */
  boolean verifyEditTextHasValue(EditText editText) {
    String string = editText.getText().toString();
    boolean verified = false;
    if (string.length() > 0) {
      verified = true;
      editText.setError(null);
    } else {
      editText.setError(REQUIRED_FIELD);
    }
    return verified;
  }


  /**
   * Any exception from a branch is logged and returns false, which stops the save; config values
   * set earlier in that branch stay set.
   */
  boolean uiToConfigFields() {
    boolean success = false;
    try {
      if (App.getInstance().isCurrentUnitHydraGuard()) {
        uiToHydraGuardConfigFields();
      } else if (App.getInstance().isCurrentUnitSensor()) {
        uiToSensorConfigFields();
      } else if (App.getInstance().isCurrentUnitWaterMeter()) {
        uiToWaterMeterConfigFields();
      } else {
        uiToWaterValveConfigFields();
      }
      success = true;
    } catch (Exception e) {
      MyLog.eStackTrace(e);
    }
    return success;
  }


  void uiToHydraGuardConfigFields() {
    uiToConfigAlarmFlowMinutes();
    uiToConfigAlarmOnNoFlow();
    uiToConfigTemperatureLimits();
    uiToConfigDisplayTemperatureUnit();
    uiToConfigAutoShutoffValve();
    uiToConfigFlowSensitivity();
  }


  /**
   * Sensor and water valve write the same three settings: temperature limits, display temperature
   * unit and auto shutoff.
   */
  void uiToSensorConfigFields() {
    uiToConfigTemperatureLimits();
    uiToConfigDisplayTemperatureUnit();
    uiToConfigAutoShutoffValve();
  }


  void uiToWaterMeterConfigFields() {
    uiToConfigAlarmFlowMinutes();
    uiToConfigAlarmOnNoFlow();
    uiToConfigTemperatureLimits();
    uiToConfigDisplayFlowUnit();
    uiToConfigDisplayTemperatureUnit();
    uiToConfigAutoShutoffValve();
    uiToConfigDailyFlowLimit();
    uiToConfigWarnPeriodicFlow();
    uiToConfigEmailWarnings();
    uiToConfigEmailAnalytics();
  }


  void uiToWaterValveConfigFields() {
    uiToConfigTemperatureLimits();
    uiToConfigDisplayTemperatureUnit();
    uiToConfigAutoShutoffValve();
  }


  void uiToConfigAlarmFlowMinutes() {
    // Stored as the typed text; verifyAlarmTimeInput has already checked it is a whole number of
    // at least five.
    App.getInstance().config.set("devAlarmFlowMin", flowTimeEditText.getText().toString());
  }


  void uiToConfigAlarmOnNoFlow() {
    App.getInstance().config.set("devAlarmOnNoFlow", alarmOnNoFlow);
  }


  /**
   * The config keys hold Celsius, so Fahrenheit entries are converted first. If parsing fails, the
   * raw text is stored unchanged. Celsius entries are stored as typed.
   */
  void uiToConfigTemperatureLimits() {
    String highTemperatureLimit = highTemperatureEditText.getText().toString();
    String lowTemperatureLimit = lowTemperatureEditText.getText().toString();

    try {
      if (PipeGuardianConfig.isFahrenheit(temperatureUnit)) {
        int fahrenheitHot = Integer.parseInt(highTemperatureLimit);
        int fahrenheitCold = Integer.parseInt(lowTemperatureLimit);
        highTemperatureLimit = "" + PhysicalUnitUtils.fahrenheitToNearestCelsius(fahrenheitHot);
        lowTemperatureLimit = "" + PhysicalUnitUtils.fahrenheitToNearestCelsius(fahrenheitCold);
      }
    } catch (Exception e) {}

    App.getInstance().config.set("devAlarmHotC", highTemperatureLimit);
    App.getInstance().config.set("devAlarmColdC", lowTemperatureLimit);
  }


  void uiToConfigDisplayFlowUnit() {
    App.getInstance().config.set("appDisplayFlowUnit", flowUnit);
  }


  void uiToConfigDisplayTemperatureUnit() {
    App.getInstance().config.set("appDisplayTempUnit", temperatureUnit);
  }


  void uiToConfigAutoShutoffValve() {
    App.getInstance().config.set("devAlarmAutoShutoffValve", autoShutoffValve);
  }


  void uiToConfigFlowSensitivity() {
    // Inverse of configToSensitivityBar: progress 45 stores "150".
    int wetFlowPercent = flowSensitivitySeekBar.getProgress() + MINIMUM_SENSITIVITY;
    App.getInstance().config.set("devFlowOnPercentOff", Integer.toString(wetFlowPercent));
  }


  /**
   * The config key holds liters, so gallon entries are converted first; liters, or text that fails
   * to parse, are stored as typed.
   */
  void uiToConfigDailyFlowLimit() {
    String dailyFlowLimit = dailyFlowLimitEditText.getText().toString();

    try {
      if (PipeGuardianConfig.isGallons(flowUnit)) {
        int gallons = Integer.parseInt(dailyFlowLimit);
        dailyFlowLimit = "" + PhysicalUnitUtils.gallonsToNearestLiters(gallons);
      }
    } catch (Exception e) {}

    App.getInstance().config.set("serverDailyFlowLimitLiters", dailyFlowLimit);
  }


  void uiToConfigWarnPeriodicFlow() {
    App.getInstance().config.set("devWarnPeriodicFlow", warnPeriodicFlow);
  }


  void uiToConfigEmailWarnings() {
    App.getInstance().config.set("serverEmailWarnings", emailWarnings);
  }


  void uiToConfigEmailAnalytics() {
    App.getInstance().config.set("serverEmailAnalytics", emailAnalytics);
  }


  @OnClick(R.id.textview_setup_alarm_alarm_on_no_flow_button)
  void onClickAlarmOnNoFlow() {
    // Each button does nothing until gotDownloadsAndUnit returns true.
    if (!gotDownloadsAndUnit()) {
      return;
    }
    // Changes only the pending value and its label; config is written only by onClickSave.
    alarmOnNoFlow = PipeGuardianConfig.toggleYesNo(alarmOnNoFlow);
    configToUiAlarmOnNoFlow();
  }


  @OnClick(R.id.textview_setup_alarm_flow_unit_button)
  void onClickFlowUnit() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    // Order matters: the unit flips first, then the typed limit is converted toward the new unit,
    // then its unit label is refreshed to match.
    flowUnit = PipeGuardianConfig.toggleFlowUnit(flowUnit);
    configToUiFlowUnit();
    toggleUiFlowFields();
    configToUiFlowFieldUnits();
  }


  /**
   * flowUnit has already been flipped, so when it is now gallons the typed number was liters, and
   * the other way round. Empty or non-numeric text throws and leaves the field unchanged.
   */
  void toggleUiFlowFields() {
    try {
      String dailyFlowText = dailyFlowLimitEditText.getText().toString();
      float oldValue = Float.valueOf(dailyFlowText);
      String newText = PipeGuardianConfig.isGallons(flowUnit)
          ? "" + PhysicalUnitUtils.litersToNearestGallons(oldValue)
          : "" + PhysicalUnitUtils.gallonsToNearestLiters(oldValue);
      dailyFlowLimitEditText.setText(newText);
    } catch (Exception e) {}
  }


  @OnClick(R.id.textview_setup_alarm_temperature_unit_button)
  void onClickTemperatureUnit() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    temperatureUnit = PipeGuardianConfig.toggleTemperatureUnit(temperatureUnit);
    configToUiTemperatureUnit();
    toggleUiTemperatureFields();
    configToUiTemperatureFieldUnits();
  }


  /**
   * temperatureUnit has already been flipped, so when it is now Fahrenheit the typed values were
   * Celsius. If either field fails to parse, neither field is changed.
   */
  void toggleUiTemperatureFields() {
    try {
      String hotText = highTemperatureEditText.getText().toString();
      String coldText = lowTemperatureEditText.getText().toString();

      float hotValue = Float.valueOf(hotText);
      float coldValue = Float.valueOf(coldText);

      String newHotText;
      String newColdText;
      if (PipeGuardianConfig.isFahrenheit(temperatureUnit)) {
        newHotText = "" + PhysicalUnitUtils.celsiusToNearestFahrenheit(hotValue);
        newColdText = "" + PhysicalUnitUtils.celsiusToNearestFahrenheit(coldValue);
      } else {
        newHotText = "" + PhysicalUnitUtils.fahrenheitToNearestCelsius(hotValue);
        newColdText = "" + PhysicalUnitUtils.fahrenheitToNearestCelsius(coldValue);
      }
      highTemperatureEditText.setText(newHotText);
      lowTemperatureEditText.setText(newColdText);
    } catch (Exception e) {}
  }


  @OnClick(R.id.textview_setup_alarm_auto_shutoff_valve_button)
  void onClickAutoShutoffValve() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    autoShutoffValve = PipeGuardianConfig.toggleYesNo(autoShutoffValve);
    configToUiAutoShutoffValve();
  }


  @OnClick(R.id.textview_setup_alarm_warn_periodic_flow_button)
  void onClickWarnPeriodicFlow() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    warnPeriodicFlow = PipeGuardianConfig.toggleYesNo(warnPeriodicFlow);
    configToUiWarnPeriodicFlow();
  }


  @OnClick(R.id.textview_setup_alarm_email_warnings_button)
  void onClickEmailWarnings() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    emailWarnings = PipeGuardianConfig.toggleYesNo(emailWarnings);
    configToUiEmailWarnings();
  }


  @OnClick(R.id.textview_setup_alarm_email_analytics_button)
  void onClickEmailAnalytics() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    emailAnalytics = PipeGuardianConfig.toggleYesNo(emailAnalytics);
    configToUiEmailAnalytics();
  }


  /**
   * Steps run in order: guard, validate visible fields, copy the form into config, send config,
   * then show the spinner. Any failed step returns before sending. The outcome arrives in
   * dreamfactoryJobDoneCallback.
   */
  @OnClick(R.id.button_save_cancel_alpha_save)
  void onClickSave() {
    if (!gotDownloadsAndUnit()) {
      return;
    }
    if (!verifyUiFields()) {
      return;
    }
    if (!uiToConfigFields()) {
      return;
    }

    // Sends the in-memory config just updated by uiToConfigFields.
    App.getInstance().pgDreamfactory.setConfig();
    showProgressSpinner(true);
  }


  @OnClick(R.id.button_save_cancel_alpha_cancel)
  void onClickCancel() {
    // Leaves without writing, so the pending toggles and edits are dropped.
    Navigator.redirectToSettings(this);
  }


  /**
   * Only SET_CONFIG is handled here. On success the screen returns to settings; otherwise the
   * spinner hides so the user can retry, with the edited values still in the in-memory config.
   */
  @Override public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
    super.dreamfactoryJobDoneCallback(job);
    if (job == PipeGuardianDreamfactory.Job.SET_CONFIG) {
      if (App.getInstance().pgDreamfactory.isConfigSet()) {
        Navigator.redirectToSettings(this);
      } else {
        showProgressSpinner(false);
      }
    }
  }


  void showProgressSpinner(boolean showIt) {
    // true swaps the save and cancel row for the progress bar; false restores it.
    ProgressSpinnerUtils.showSpinner(this, saveCancelLinearLayout, progressBar, showIt);
  }

}
