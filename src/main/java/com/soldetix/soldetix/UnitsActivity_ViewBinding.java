/*
 * Connects a UnitsActivity to its inflated layout: the constructor finds the title text and unit
 * list views, stores them in the activity's fields, and routes Done button clicks to onClickDone.
 * Each lookup fails if its view is absent, so binding must follow setContentView. unbind undoes
 * all of this and may run only once.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnitsActivity_ViewBinding implements Unbinder {
  private UnitsActivity target;

  private View view7f090062;

  public UnitsActivity_ViewBinding(UnitsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnitsActivity_ViewBinding(final UnitsActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_units_title, "field 'titleText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_units, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_donegradient, "method 'onClickDone'");
    // Kept only so unbind can detach the listener, since the activity has no field for this
    // button.
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    UnitsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.recyclerView = null;

    view7f090062.setOnClickListener(null);
    view7f090062 = null;
  }
}
