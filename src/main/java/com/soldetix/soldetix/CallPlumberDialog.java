/*
 * Shows a dialog with a name taken from its listener, a phone icon and a cancel button. Tapping
 * the phone calls the listener's callPlumber and then dismisses the dialog, while cancel closes it
 * without that call.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

class CallPlumberDialog extends AppDialog {

    interface DialogListener {
        void callPlumber();
        String plumberName();
    }

    private DialogListener listener;
    @BindView(R.id.textview_plumber_name) TextView nameText;

    CallPlumberDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_plumber);
    }

    /**
     * The name is fetched from the listener on every show rather than once, so a change between
     * showings is picked up.
     */
    @Override
    public void show() {
        setName();
        super.show();
    }

    private void setName() {
        nameText.setText(listener.plumberName());
    }

    @OnClick(R.id.imageview_plumber_phone) void onClickPhone() {
        listener.callPlumber();
        dismiss();
    }

    @OnClick(R.id.button_plumber_cancel) void onClickCancel() {
        cancel();
    }

}
