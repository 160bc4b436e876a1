/*
 * Binds MuteDialog's time field and unit spinner into its fields and routes its Mute and Cancel
 * buttons to the dialog's click methods.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The buttons have no fields on the dialog, so their views are kept here only for unbind.
 */
public class MuteDialog_ViewBinding implements Unbinder {
  private MuteDialog target;

  private View muteButtonView;
  private View cancelButtonView;

  public MuteDialog_ViewBinding(MuteDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MuteDialog_ViewBinding(final MuteDialog target, View source) {
    this.target = target;

    View view;
    target.timeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_dialog_mute_time, "field 'timeEditText'", EditText.class);
    target.unitSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_dialog_mute_time_unit, "field 'unitSpinner'", Spinner.class);
    // The quoted text only names the method in the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.button_dialog_mute_mute, "method 'onClickMute'");
    muteButtonView = view;
    // Debounced, so a quick double tap does not run onClickMute twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMute();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_dialog_mute_cancel, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    MuteDialog target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeEditText = null;
    target.unitSpinner = null;

    // The listeners capture the dialog, so they are removed to release it from the buttons.
    muteButtonView.setOnClickListener(null);
    muteButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
