/*
 * Extends the parent screen's binding. After the parent binds its views, this class routes the
 * done button to onClickDone and loads seven string resources into the activity's fields. unbind()
 * clears this level's target and listener, then hands over to the parent's unbind; a second call
 * throws.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectUnitActivity_ViewBinding extends UnitsActivity_ViewBinding {
    private SelectUnitActivity target;

    private View doneButtonView;

    public SelectUnitActivity_ViewBinding(SelectUnitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectUnitActivity_ViewBinding(final SelectUnitActivity target,
                                          View source) {
        // The parent binds first, so its fields are set before this level adds its own.
        super(target, source);

        this.target = target;

        View view = Utils.findRequiredView(source, R.id.button_donegradient, "method 'onClickDone'");
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });

        // The strings come from the resources of the source view's context.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.NEWLINE = res.getString(R.string.newline);
        target.OPEN_BRACKET = res.getString(R.string.open_bracket);
        target.ALARM_FLOW_TITLE = res.getString(R.string.alarm_flow_title);
        target.ALARM_COLD_TITLE = res.getString(R.string.alarm_cold_title);
        target.ALARM_HOT_TITLE = res.getString(R.string.alarm_hot_title);
        target.ALARM_LOW_BATTERY_TITLE = res.getString(R.string.alarm_low_battery_title);
        target.CLOSE_BRACKET = res.getString(R.string.close_bracket);
    }

    @Override
    public void unbind() {
        // This level checks its own target, so a repeated call throws before the parent's unbind
        // is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        doneButtonView.setOnClickListener(null);
        doneButtonView = null;

        super.unbind();
    }
}
