/*
 * Wires a UserPermissionDialog to its content view. Each of the three radio buttons is found, cast
 * to RadioButton and stored in the dialog's field, then given a click listener that calls the
 * matching emergency, user or full handler. The single-argument constructor searches the dialog
 * window's decor view, so the content view must already be set. unbind clears the fields and
 * listeners and throws if called a second time.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserPermissionDialog_ViewBinding implements Unbinder {
  private UserPermissionDialog target;

  private View view7f09015f;

  private View view7f090161;

  private View view7f090160;

  public UserPermissionDialog_ViewBinding(UserPermissionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPermissionDialog_ViewBinding(final UserPermissionDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.radiobutton_user_permission_emergency, "field 'emergencyButton' and method 'onClickEmergencyAccess'");
    target.emergencyButton = Utils.castView(view, R.id.radiobutton_user_permission_emergency, "field 'emergencyButton'", RadioButton.class);
    view7f09015f = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's re-enable
    // runs on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmergencyAccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_user_permission_user, "field 'userButton' and method 'onClickUserAccess'");
    target.userButton = Utils.castView(view, R.id.radiobutton_user_permission_user, "field 'userButton'", RadioButton.class);
    view7f090161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserAccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_user_permission_full, "field 'fullButton' and method 'onClickFullAccess'");
    target.fullButton = Utils.castView(view, R.id.radiobutton_user_permission_full, "field 'fullButton'", RadioButton.class);
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullAccess();
      }
    });
  }

  @Override
  public void unbind() {
    UserPermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emergencyButton = null;
    target.userButton = null;
    target.fullButton = null;

    view7f09015f.setOnClickListener(null);
    view7f09015f = null;
    view7f090161.setOnClickListener(null);
    view7f090161 = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
  }
}
