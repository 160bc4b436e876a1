/*
 * Binds SettingsActivity's three owner-only row fields to their views and later clears them. The
 * one-argument constructor searches the activity window's decor view, so the layout must already
 * be set. Each lookup throws, naming the field, when the id is missing or the view is not a
 * TextView. unbind nulls the fields and may run only once.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.connectUnitRowTextView = Utils.findRequiredViewAsType(source, R.id.textview_settings_connect_unit, "field 'connectUnitRowTextView'", TextView.class);
    target.setupAlarmRowTextView = Utils.findRequiredViewAsType(source, R.id.textview_settings_setup_alarm, "field 'setupAlarmRowTextView'", TextView.class);
    target.alarmCalendarRowTextView = Utils.findRequiredViewAsType(source, R.id.textview_settings_alarm_calendar, "field 'alarmCalendarRowTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Nulling this.target makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectUnitRowTextView = null;
    target.setupAlarmRowTextView = null;
    target.alarmCalendarRowTextView = null;
  }
}
