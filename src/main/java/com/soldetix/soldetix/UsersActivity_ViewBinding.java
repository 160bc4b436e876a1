/*
 * Binds a UsersActivity to its window. Five views are looked up and stored in the activity's
 * fields, three clickable views get listeners for new user, save and cancel, and three strings are
 * read from resources. The strings are fetched once here, so they reflect the configuration in
 * force at bind time. unbind nulls the view fields and detaches the three listeners, but leaves
 * the strings set.
 */
package com.soldetix.soldetix;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UsersActivity_ViewBinding implements Unbinder {
  private UsersActivity target;

  private View view7f09007b;

  private View view7f090075;

  private View view7f090074;

  public UsersActivity_ViewBinding(UsersActivity target) {
    // The decor view is the window's root, so the search covers the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public UsersActivity_ViewBinding(final UsersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view is not
    // the given class, so a layout change surfaces at bind time.
    target.newUserImageView = Utils.findRequiredViewAsType(source, R.id.imageview_cardview, "field 'newUserImageView'", ImageView.class);
    target.newUserTextView = Utils.findRequiredViewAsType(source, R.id.textview_cardview, "field 'newUserTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_users, "field 'recyclerView'", RecyclerView.class);
    target.saveCancelLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_save_cancel_gradient_buttons, "field 'saveCancelLinearLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_save_cancel_gradient, "field 'progressBar'", ProgressBar.class);
    // Only the click target is needed here. It has no field in the activity, so it is held in this
    // binding for unbind.
    view = Utils.findRequiredView(source, R.id.cardview_users_new_user, "method 'newUser'");
    view7f09007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save_cancel_gradient_save, "method 'onClickSave'");
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save_cancel_gradient_cancel, "method 'onClickCancel'");
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });

    // Strings come from the resources of the source view's context, filling the activity's
    // @BindString fields.
    Resources res = source.getContext().getResources();
    target.REMOVE_USER = res.getString(R.string.users_remove_user);
    target.REMOVE = res.getString(R.string.users_remove);
    target.FROM_YOUR_CONTACTS = res.getString(R.string.users_from_your_users);
  }

  @Override
  public void unbind() {
    UsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newUserImageView = null;
    target.newUserTextView = null;
    target.recyclerView = null;
    target.saveCancelLinearLayout = null;
    target.progressBar = null;

    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
  }
}
