/*
 * Base activity for the app's screens. setContentView also binds ButterKnife-annotated views once
 * the layout is inflated, onStop calls the App's garbageCollection hook, and helpers toggle a
 * CheckedTextView and build the same log prefix that App uses.
 */
package com.soldetix.soldetix;

import android.widget.CheckedTextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

class AppActivity extends AppCompatActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // Binding must come after inflation, because the views do not exist until
        // super.setContentView returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        App.getInstance().garbageCollection();
    }

    protected void onClickCheckedTextView(CheckedTextView checkedTextView) {
        checkedTextView.setChecked(!checkedTextView.isChecked());
    }

    protected String classFn(String function) {

        return String.format("[%s][%s] ", this.getClass().getSimpleName(), function);
    }
}
