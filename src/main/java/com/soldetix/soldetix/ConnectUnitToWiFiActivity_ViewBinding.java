/*
 * Binds the views, click handlers and text strings of ConnectUnitToWiFiActivity. It extends the
 * WiFi base binding, so the base constructor loads the manual-connect strings before this one
 * looks up five input and message views, the save button with its progress bar, and the cancel
 * button. It wires save and cancel to onClickSave and onClickCancel and reads about thirty string
 * resources into the activity's upper-case fields. unbind reverses the view and listener work and
 * then calls the base unbind.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectUnitToWiFiActivity_ViewBinding extends DreamfactoryWifiAppActivity_ViewBinding {
  /**
   * The bound activity; it is null once unbind has run, and unbind uses that to refuse a second
   * call.
   */
  private ConnectUnitToWiFiActivity target;

  /**
   * The save button, kept only so unbind can detach its click listener.
   */
  private View view7f090073;

  /**
   * The cancel button, kept only so unbind can detach its click listener.
   */
  private View view7f090072;

  public ConnectUnitToWiFiActivity_ViewBinding(ConnectUnitToWiFiActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectUnitToWiFiActivity_ViewBinding(final ConnectUnitToWiFiActivity target, View source) {
    // The base binding only needs a Context, so it loads its manual-connect strings from the
    // source view's context before any lookup here.
    super(target, source.getContext());

    this.target = target;

    View view;
    // Butterknife's required lookups throw if the id is absent or the view has the wrong type, and
    // the quoted text names the field in that error.
    target.wifiSsidText = Utils.findRequiredViewAsType(source, R.id.textview_connect_unit_wifi_ssid, "field 'wifiSsidText'", TextView.class);
    target.wifiPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_connect_unit_wifi_password, "field 'wifiPasswordEditText'", EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_connect_unit_country, "field 'countrySpinner'", Spinner.class);
    target.zipEditText = Utils.findRequiredViewAsType(source, R.id.edittext_connect_unit_zip, "field 'zipEditText'", EditText.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.textview_connect_unit_message, "field 'messageText'", TextView.class);
    // Found once as a plain View because the save button is both a field and a click source; the
    // cast follows, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_save, "field 'saveButton' and method 'onClickSave'");
    target.saveButton = Utils.castView(view, R.id.button_save_cancel_alpha_save, "field 'saveButton'", Button.class);
    view7f090073 = view;
    // Butterknife's debouncing listener drops rapid repeat clicks, so a quick double tap leads to
    // one onClickSave call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_save_cancel_alpha_save_button, "field 'progressBar'", ProgressBar.class);
    // The cancel button is not stored in any activity field, so only its listener is set and only
    // this binding holds it.
    view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_cancel, "method 'onClickCancel'");
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });

    // Each string is read once, at bind time, from the resources of the view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.SCANNING_WIFI = res.getString(R.string.connect_unit_scanning_wifi);
    target.PLEASE_SET = res.getString(R.string.field_please_set);
    target.UNSET = res.getString(R.string.field_unset);
    target.LAST_CONTACTED_SERVER = res.getString(R.string.connect_unit_last_contacted_server);
    target.UNPLUG = res.getString(R.string.connect_unit_unplug);
    target.SPACE = res.getString(R.string.space);
    target.NEWLINE = res.getString(R.string.newline);
    target.FROM_WALL = res.getString(R.string.connect_unit_from_wall);
    target.WAIT_THEN_PLUG = res.getString(R.string.connect_unit_wait_then_plug);
    target.BACK_IN = res.getString(R.string.connect_unit_back_in);
    target.WAITING = res.getString(R.string.connect_unit_waiting);
    target.SECONDS = res.getString(R.string.connect_unit_seconds);
    target.FOR = res.getString(R.string.connect_unit_for);
    target.TO_BOOT = res.getString(R.string.connect_unit_to_boot);
    target.CONNECTING_TO = res.getString(R.string.connect_unit_connecting_to);
    target.WIFI = res.getString(R.string.connect_unit_wifi);
    target.MANUAL_CONNECT = res.getString(R.string.connect_unit_manual_connect);
    target.SENDING_DATA_TO_UNIT = res.getString(R.string.connect_unit_sending_data_to_unit);
    target.SENT_DATA_TO_UNIT = res.getString(R.string.connect_unit_sent_data_to_unit);
    target.GOT_INTERNET = res.getString(R.string.local_server_got_internet);
    target.LEAVE_WATER_OFF = res.getString(R.string.local_server_leave_water_off);
    target.WILL_RECEIVE_DATA = res.getString(R.string.connect_unit_will_receive_data);
    target.CANT_CONNECT_TO = res.getString(R.string.connect_unit_cant_connect_to);
    target.DID_YOU_POWER_CYCLE = res.getString(R.string.connect_unit_did_you_power_cycle);
    target.QUESTION_MARK = res.getString(R.string.question_mark);
    target.ARE_YOU_NEAR = res.getString(R.string.connect_unit_are_you_near);
    target.CANT_COMMUNICATE_WITH = res.getString(R.string.local_server_no_communication);
    target.TO_CONNECT = res.getString(R.string.connect_unit_to_connect);
  }

  @Override
  public void unbind() {
    ConnectUnitToWiFiActivity target = this.target;
    // A second unbind reaches this check with target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer holds the activity even if a
    // later step throws.
    this.target = null;

    target.wifiSsidText = null;
    target.wifiPasswordEditText = null;
    target.countrySpinner = null;
    target.zipEditText = null;
    target.messageText = null;
    target.saveButton = null;
    target.progressBar = null;

    // Removing the listeners breaks the links from the views back to the activity, and nulling the
    // fields drops the binding's own references.
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090072.setOnClickListener(null);
    view7f090072 = null;

    // The base unbind runs last; it has nothing to clear because the base binds only strings.
    super.unbind();
  }
}
