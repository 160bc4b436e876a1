/*
 * Butter Knife style binding for the setup screen. The constructor finds the four views under
 * `source` and assigns them to the activity's fields. It wires Save and Cancel to `onClickSave`
 * and `onClickCancel` through debouncing listeners, and it loads three error strings from
 * resources. `unbind` clears the view fields and button listeners exactly once; a second call
 * throws. The string fields are left as they are.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetupApisActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private SetupApisActivity target;

    /**
     * The two button views are kept only so unbind can remove their listeners.
     */
    private View view7f090073;
    private View view7f090072;

    public SetupApisActivity_ViewBinding(SetupApisActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SetupApisActivity_ViewBinding(final SetupApisActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or has the wrong type. The quoted text names the field in
        // that error message.
        target.emailEditText = Utils.findRequiredViewAsType(
                source, R.id.edittext_setup_apis_email, "field 'emailEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(
                source, R.id.edittext_setup_apis_password, "field 'passwordEditText'", EditText.class);
        target.saveCancelLinearLayout = Utils.findRequiredViewAsType(
                source, R.id.linearlayout_save_cancel_alpha_buttons, "field 'saveCancelLinearLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(
                source, R.id.progressbar_save_cancel_alpha, "field 'progressBar'", ProgressBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_save, "method 'onClickSave'");
        view7f090073 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // Save job chains.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_cancel, "method 'onClickCancel'");
        view7f090072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });

        // Strings are read through the context of the root view.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.INVALID_EMAIL_LENGTH = res.getString(R.string.error_email_length);
        target.INVALID_PASSWORD_LENGTH = res.getString(R.string.error_password_length);
        target.INVALID_DREAMFACTORY_FIELD =res.getString(R.string.error_invalid_dreamfactory_field);
    }

    @Override
    public void unbind() {
        SetupApisActivity target = this.target;
        // A second unbind fails here instead of dereferencing nulls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEditText = null;
        target.passwordEditText = null;
        target.saveCancelLinearLayout = null;
        target.progressBar = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        view7f090073.setOnClickListener(null);
        view7f090073 = null;
        view7f090072.setOnClickListener(null);
        view7f090072 = null;
    }
}
