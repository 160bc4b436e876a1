package com.soldetix.soldetix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects NewUserDialog's text fields and buttons to the views in its layout and routes button
 * clicks to onClickSave and onClickCancel, and unbind undoes all of it. The constructor needs the
 * dialog's content view to be set already, since every lookup is required and throws when its view
 * is missing.
 */
public class NewUserDialog_ViewBinding implements Unbinder {

    private NewUserDialog target;

    private View saveButton;
    private View cancelButton;

    public NewUserDialog_ViewBinding(NewUserDialog target) {
        // Views are looked up from the dialog window's decor view, which holds the layout set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public NewUserDialog_ViewBinding(final NewUserDialog target, View view) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, naming
        // the field in the message.
        target.firstNameText = Utils.findRequiredViewAsType(view, R.id.edittext_new_user_first_name,
                "field 'firstNameText'", TextView.class);
        target.lastNameText = Utils.findRequiredViewAsType(view, R.id.edittext_new_user_last_name,
                "field 'lastNameText'", TextView.class);
        target.emailText = Utils.findRequiredViewAsType(view, R.id.edittext_new_user_email,
                "field 'emailText'", TextView.class);

        saveButton = Utils.findRequiredView(view, R.id.button_new_user_save, "method 'onClickSave'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
        // handled, so a quick double tap can't save twice.
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave();
            }
        });

        cancelButton = Utils.findRequiredView(view, R.id.button_new_user_cancel, "method 'onClickCancel'");
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        NewUserDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstNameText = null;
        target.lastNameText = null;
        target.emailText = null;

        // Listeners are detached so the buttons no longer hold references back to the dialog.
        saveButton.setOnClickListener(null);
        saveButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
