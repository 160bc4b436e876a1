/*
 * Wires SetupAlarmActivity's alarm form to its layout. It assigns each view field from the source
 * view and attaches debounced click listeners that call the activity's onClick handlers. It also
 * fills the activity's text fields from string resources. Views that carry listeners are kept in
 * this object's own fields, so unbind can detach those listeners after nulling the activity's
 * fields. Every lookup is required and throws when an id is absent, so binding must come after the
 * layout is set, and unbind may run only once.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetupAlarmActivity_ViewBinding implements Unbinder {
  private SetupAlarmActivity target;

  /**
   * Listener-bearing views are held separately from target so unbind can remove their listeners.
   * The save and cancel buttons have no activity field, so these are the only references to them
   * here.
   */
  private View alarmOnNoFlowButtonView;
  private View flowUnitButtonView;
  private View temperatureUnitButtonView;
  private View autoShutoffValveButtonView;
  private View warnPeriodicFlowButtonView;
  private View emailWarningsButtonView;
  private View emailAnalyticsButtonView;
  private View saveButtonView;
  private View cancelButtonView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be
   * inflated.
   */
  public SetupAlarmActivity_ViewBinding(SetupAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public SetupAlarmActivity_ViewBinding(final SetupAlarmActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, kept as the listener holder,
    // then cast into the typed activity field.
    View view;
    target.flowTimeLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_flow_time, "field 'flowTimeLinearLayout'", LinearLayout.class);
    target.flowTimeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_setup_alarm_flow_time, "field 'flowTimeEditText'", EditText.class);
    target.alarmOnNoFlowLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_alarm_on_no_flow, "field 'alarmOnNoFlowLinearLayout'", LinearLayout.class);
    // The description names both the field and the handler, so a missing id reports everything
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_alarm_on_no_flow_button, "field 'alarmOnNoFlowTextView' and method 'onClickAlarmOnNoFlow'");
    // castView throws if the view found is not a TextView, rather than storing a wrong type.
    target.alarmOnNoFlowTextView = Utils.castView(view, R.id.textview_setup_alarm_alarm_on_no_flow_button, "field 'alarmOnNoFlowTextView'", TextView.class);
    alarmOnNoFlowButtonView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap runs onClickAlarmOnNoFlow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured parameter, not this.target, so the listener would keep reaching the
        // activity after unbind nulls this.target; unbind removes the listener to stop that.
        target.onClickAlarmOnNoFlow();
      }
    });
    // Plain lookups: these views get no listener, so they are not kept here and unbind only nulls
    // the activity fields.
    target.highTemperatureEditText = Utils.findRequiredViewAsType(source, R.id.edittext_setup_alarm_high_temperature, "field 'highTemperatureEditText'", EditText.class);
    target.highTemperatureUnitTextView = Utils.findRequiredViewAsType(source, R.id.textview_setup_alarm_high_temperature_unit, "field 'highTemperatureUnitTextView'", TextView.class);
    target.lowTemperatureEditText = Utils.findRequiredViewAsType(source, R.id.edittext_setup_alarm_low_temperature, "field 'lowTemperatureEditText'", EditText.class);
    target.lowTemperatureUnitTextView = Utils.findRequiredViewAsType(source, R.id.textview_setup_alarm_low_temperature_unit, "field 'lowTemperatureUnitTextView'", TextView.class);
    target.flowUnitLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_flow_unit, "field 'flowUnitLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_flow_unit_button, "field 'flowUnitTextView' and method 'onClickFlowUnit'");
    target.flowUnitTextView = Utils.castView(view, R.id.textview_setup_alarm_flow_unit_button, "field 'flowUnitTextView'", TextView.class);
    flowUnitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlowUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_temperature_unit_button, "field 'temperatureUnitTextView' and method 'onClickTemperatureUnit'");
    target.temperatureUnitTextView = Utils.castView(view, R.id.textview_setup_alarm_temperature_unit_button, "field 'temperatureUnitTextView'", TextView.class);
    temperatureUnitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemperatureUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_auto_shutoff_valve_button, "field 'autoShutoffValveTextView' and method 'onClickAutoShutoffValve'");
    target.autoShutoffValveTextView = Utils.castView(view, R.id.textview_setup_alarm_auto_shutoff_valve_button, "field 'autoShutoffValveTextView'", TextView.class);
    autoShutoffValveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoShutoffValve();
      }
    });
    // The seek bar is bound only as a field; any change listener must be attached by the activity
    // itself.
    target.flowSensitivityLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_flow_sensitivity, "field 'flowSensitivityLinearLayout'", LinearLayout.class);
    target.flowSensitivityTextView = Utils.findRequiredViewAsType(source, R.id.textview_setup_alarm_flow_sensitivity, "field 'flowSensitivityTextView'", TextView.class);
    target.flowSensitivitySeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_setup_alarm_flow_sensitivity, "field 'flowSensitivitySeekBar'", SeekBar.class);
    target.dailyFlowLimitLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_daily_flow_limit, "field 'dailyFlowLimitLinearLayout'", LinearLayout.class);
    target.dailyFlowLimitEditText = Utils.findRequiredViewAsType(source, R.id.edittext_setup_alarm_daily_flow_limit, "field 'dailyFlowLimitEditText'", EditText.class);
    target.dailyFlowLimitUnitTextView = Utils.findRequiredViewAsType(source, R.id.textview_setup_alarm_daily_flow_limit_unit, "field 'dailyFlowLimitUnitTextView'", TextView.class);
    target.warnPeriodicFlowLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_warn_periodic_flow, "field 'warnPeriodicFlowLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_warn_periodic_flow_button, "field 'warnPeriodicFlowTextView' and method 'onClickWarnPeriodicFlow'");
    target.warnPeriodicFlowTextView = Utils.castView(view, R.id.textview_setup_alarm_warn_periodic_flow_button, "field 'warnPeriodicFlowTextView'", TextView.class);
    warnPeriodicFlowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWarnPeriodicFlow();
      }
    });
    target.emailWarningsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_email_warnings, "field 'emailWarningsLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_email_warnings_button, "field 'emailWarningsTextView' and method 'onClickEmailWarnings'");
    target.emailWarningsTextView = Utils.castView(view, R.id.textview_setup_alarm_email_warnings_button, "field 'emailWarningsTextView'", TextView.class);
    emailWarningsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmailWarnings();
      }
    });
    target.emailAnalyticsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_setup_alarm_email_analytics, "field 'emailAnalyticsLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_setup_alarm_email_analytics_button, "field 'emailAnalyticsTextView' and method 'onClickEmailAnalytics'");
    target.emailAnalyticsTextView = Utils.castView(view, R.id.textview_setup_alarm_email_analytics_button, "field 'emailAnalyticsTextView'", TextView.class);
    emailAnalyticsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmailAnalytics();
      }
    });
    // The progress bar and the save/cancel row are bound as fields, so the activity can switch
    // between them.
    target.saveCancelLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_save_cancel_alpha_buttons, "field 'saveCancelLinearLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_save_cancel_alpha, "field 'progressBar'", ProgressBar.class);
    // Save and cancel are bound only for their handlers, so the description names a method and no
    // field.
    view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_save, "method 'onClickSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_cancel, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });

    // Strings are read once, from the source view's context resources, and copied into the
    // activity fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These activity fields get their values only here, so the activity cannot rely on them before
    // binding has run.
    target.TIME_TOO_SHORT = res.getString(R.string.setup_alarm_time_too_short_error);
    target.ALARM_ON_NO_FLOW = res.getString(R.string.setup_alarm_alarm_on_no_flow);
    target.ALARM_ON_FLOW = res.getString(R.string.setup_alarm_alarm_on_flow);
    target.DEGREES = res.getString(R.string.unit_degrees);
    target.REQUIRED_FIELD = res.getString(R.string.error_required_field);
    target.INVALID_TEMPERATURE_LIMIT = res.getString(R.string.setup_alarm_temperature_limit_error);
    target.YES = res.getString(R.string.action_yes_with_spaces);
    target.NO = res.getString(R.string.action_no_with_spaces);
    target.SENSITIVITY = res.getString(R.string.setup_alarm_sensitivity);
    target.SPACE = res.getString(R.string.space);
    target.PERCENT = res.getString(R.string.percent);
  }

  @Override
  public void unbind() {
    // Takes a local copy so the guard and the clearing use one reference while this.target is
    // nulled first, which makes a second unbind throw.
    SetupAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references; the activity must not use these fields after unbind.
    target.flowTimeLinearLayout = null;
    target.flowTimeEditText = null;
    target.alarmOnNoFlowLinearLayout = null;
    target.alarmOnNoFlowTextView = null;
    target.highTemperatureEditText = null;
    target.highTemperatureUnitTextView = null;
    target.lowTemperatureEditText = null;
    target.lowTemperatureUnitTextView = null;
    target.flowUnitLinearLayout = null;
    target.flowUnitTextView = null;
    target.temperatureUnitTextView = null;
    target.autoShutoffValveTextView = null;
    target.flowSensitivityLinearLayout = null;
    target.flowSensitivityTextView = null;
    target.flowSensitivitySeekBar = null;
    target.dailyFlowLimitLinearLayout = null;
    target.dailyFlowLimitEditText = null;
    target.dailyFlowLimitUnitTextView = null;
    target.warnPeriodicFlowLinearLayout = null;
    target.warnPeriodicFlowTextView = null;
    target.emailWarningsLinearLayout = null;
    target.emailWarningsTextView = null;
    target.emailAnalyticsLinearLayout = null;
    target.emailAnalyticsTextView = null;
    target.saveCancelLinearLayout = null;
    target.progressBar = null;

    // Listeners are removed before each holder is dropped, so the captured activity stops
    // receiving clicks from views that may outlive this binding.
    alarmOnNoFlowButtonView.setOnClickListener(null);
    alarmOnNoFlowButtonView = null;
    flowUnitButtonView.setOnClickListener(null);
    flowUnitButtonView = null;
    temperatureUnitButtonView.setOnClickListener(null);
    temperatureUnitButtonView = null;
    autoShutoffValveButtonView.setOnClickListener(null);
    autoShutoffValveButtonView = null;
    warnPeriodicFlowButtonView.setOnClickListener(null);
    warnPeriodicFlowButtonView = null;
    emailWarningsButtonView.setOnClickListener(null);
    emailWarningsButtonView = null;
    emailAnalyticsButtonView.setOnClickListener(null);
    emailAnalyticsButtonView = null;
    // Save and cancel are detached as well, since this object holds the only references to their
    // buttons.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
