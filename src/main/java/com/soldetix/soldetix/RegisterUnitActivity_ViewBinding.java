/*
 * Binds RegisterUnitActivity's annotated fields to views found inside a source view, and routes
 * the save and cancel buttons to onClickSave and onClickCancel. The one-argument constructor uses
 * the activity's window decor view as the source. Every lookup is required, so a missing id or
 * wrong view type fails at binding time with the quoted field description. unbind() clears the
 * fields and listeners and may run only once; a second call throws IllegalStateException.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterUnitActivity_ViewBinding implements Unbinder {
    private RegisterUnitActivity target;

    /**
     * The click targets are kept so that unbind() can detach their listeners.
     */
    private View saveButtonView;
    private View cancelButtonView;

    public RegisterUnitActivity_ViewBinding(RegisterUnitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterUnitActivity_ViewBinding(final RegisterUnitActivity target,
                                            View source) {
        this.target = target;

        target.unitIdEditText = Utils.findRequiredViewAsType(source, R.id.edittext_register_unit_id, "field 'unitIdEditText'", EditText.class);
        target.pinEditText = Utils.findRequiredViewAsType(source, R.id.edittext_register_pin, "field 'pinEditText'", EditText.class);
        target.saveCancelLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_save_cancel_alpha_buttons, "field 'saveCancelLinearLayout'", LinearLayout.class);
        // The save button is looked up once as a plain View for the listener, then cast to Button
        // for the field. The description names both uses so the error message covers either.
        View view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_save, "field 'registerButton' and method 'onClickSave'");
        target.registerButton = Utils.castView(view, R.id.button_save_cancel_alpha_save, "field 'registerButton'", Button.class);
        saveButtonView = view;
        // ButterKnife's debouncing listener passes clicks through to the activity but ignores
        // repeats that arrive before its reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_save_cancel_alpha, "field 'progressBar'", ProgressBar.class);
        // The cancel button only gets a listener and is stored in no activity field.
        view = Utils.findRequiredView(source, R.id.button_save_cancel_alpha_cancel, "method 'onClickCancel'");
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
        // The target is copied locally and the field nulled first, so a repeat call hits the check
        // above and throws.
        RegisterUnitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.unitIdEditText = null;
        target.pinEditText = null;
        target.saveCancelLinearLayout = null;
        target.registerButton = null;
        target.progressBar = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
