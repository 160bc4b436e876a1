/*
 * Attaches a ValveDialog to its content view: the image and prompt text views are stored in the
 * dialog's fields, and the yes and no buttons are routed to onClickYes and onClickNo. The yes and
 * no buttons are held here only so unbind can detach their listeners.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ValveDialog_ViewBinding implements Unbinder {
  private ValveDialog target;

  private View view7f090077;

  private View view7f090076;

  public ValveDialog_ViewBinding(ValveDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValveDialog_ViewBinding(final ValveDialog target, View source) {
    this.target = target;

    View view;
    target.valveImage = Utils.findRequiredViewAsType(source, R.id.imageview_valve, "field 'valveImage'", ImageView.class);
    target.valveText = Utils.findRequiredViewAsType(source, R.id.textview_valve, "field 'valveText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_valve_yes, "method 'onClickYes'");
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_valve_no, "method 'onClickNo'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNo();
      }
    });
  }

  @Override
  public void unbind() {
    ValveDialog target = this.target;
    // Clearing target before the rest makes a second unbind fail fast with the exception above
    // instead of touching already-nulled listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valveImage = null;
    target.valveText = null;

    // Removing listeners stops a late click calling into a dialog whose view fields are now null.
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
