/*
 * Connects CallPlumberDialog to its view tree. It fills nameText and sends taps on the phone image
 * and the cancel button to the dialog's onClickPhone and onClickCancel. unbind clears that field
 * and both listeners, and it can run only once.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallPlumberDialog_ViewBinding implements Unbinder {
    private CallPlumberDialog target;

    private View phoneClickView;
    private View cancelClickView;

    public CallPlumberDialog_ViewBinding(CallPlumberDialog target) {
        // Searches from the dialog window's decor view, so the dialog's content view must already
        // be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public CallPlumberDialog_ViewBinding(final CallPlumberDialog target, View source) {
        this.target = target;

        View view;
        target.nameText = Utils.findRequiredViewAsType(source, R.id.textview_plumber_name, "field 'nameText'", TextView.class);
        // The phone image and the cancel button are bound only for their clicks; neither becomes a
        // field on the dialog.
        view = Utils.findRequiredView(source, R.id.imageview_plumber_phone, "method 'onClickPhone'");
        phoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_plumber_cancel, "method 'onClickCancel'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        CallPlumberDialog target = this.target;
        // The target is cleared before anything else, so a second unbind throws here instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;

        // Removing the listeners drops their hold on the dialog, which each anonymous listener
        // keeps in order to forward its click.
        phoneClickView.setOnClickListener(null);
        phoneClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
