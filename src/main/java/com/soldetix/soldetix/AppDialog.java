/*
 * Dialog base that binds ButterKnife-annotated fields right after the layout is set, so subclasses
 * can use them once setContentView returns.
 */
package com.soldetix.soldetix;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

class AppDialog extends Dialog {

    AppDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        ButterKnife.bind(this);
    }
}
