/*
 * Wraps CallPlumberDialog for the current unit's plumber: the button label joins two string
 * resources with the plumber's name, and pressing it opens the phone dialer with the plumber's
 * number. Both values are read from App when the listener runs, not when the dialog is built.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class PipeGuardianCallPlumberDialog {

    Context context;

    private CallPlumberDialog dialog;

    PipeGuardianCallPlumberDialog(Context context) {
        this.context = context;
        dialog = new CallPlumberDialog(context, new CallPlumberDialog.DialogListener() {
            @Override
            public String plumberName() {
                return context.getString(R.string.action_call) +
                        context.getString(R.string.space) +
                        App.getInstance().currentUnit.plumber.name;
            }

            @Override
            public void callPlumber() {
                try {
                    String number = App.getInstance().currentUnit.plumber.phoneNumber;
                    // A plus sign is put in front of the stored number, and ACTION_DIAL only fills
                    // in the dialer, leaving the call itself to the user; any failure is logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+" + number, null));
                    context.startActivity(intent);
                }
                catch (Exception e) {
                    MyLog.e("[PipeGuardianCallPlumberDialog][Call Plumber] " + e);
                }
            }
        });
    }

    void show() {
        dialog.show();
    }
}
