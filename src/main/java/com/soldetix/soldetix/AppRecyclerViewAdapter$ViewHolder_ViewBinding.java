/*
 * Finds the card image and text views of an AppRecyclerViewAdapter view holder in its item view,
 * failing if either id is missing or has the wrong type. unbind clears those fields again.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public AppRecyclerViewAdapter$ViewHolder_ViewBinding(AppRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview_cardview, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview_cardview, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
