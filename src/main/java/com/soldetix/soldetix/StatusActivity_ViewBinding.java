package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds StatusActivity's view fields, click handlers, colors and strings from its layout. unbind()
 * reverses the binding and may run only once.
 */
public class StatusActivity_ViewBinding implements Unbinder {
    private StatusActivity target;

    /**
     * These are kept so unbind() can detach the click listeners after the target's ImageView
     * fields have been nulled.
     */
    private View valveImageView;
    private View muteImageView;

    public StatusActivity_ViewBinding(StatusActivity target) {
        // This binds against the activity's decor view, so the content view must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public StatusActivity_ViewBinding(final StatusActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so every
        // id below must exist in the layout with the class given.
        target.pageLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_status, "field 'pageLinearLayout'", LinearLayout.class);

        target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_status_title, "field 'titleText'", TextView.class);

        target.leftBubbleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_status_left_bubble, "field 'leftBubbleLinearLayout'", LinearLayout.class);
        target.leftBubbleTopText = Utils.findRequiredViewAsType(source, R.id.textview_status_left_bubble_top, "field 'leftBubbleTopText'", TextView.class);
        target.leftBubbleCenterText = Utils.findRequiredViewAsType(source, R.id.textview_status_left_bubble_center, "field 'leftBubbleCenterText'", TextView.class);
        target.leftBubbleBottomText = Utils.findRequiredViewAsType(source, R.id.textview_status_left_bubble_bottom, "field 'leftBubbleBottomText'", TextView.class);

        target.rightBubbleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_status_right_bubble, "field 'rightBubbleLinearLayout'", LinearLayout.class);
        target.rightBubbleTopText = Utils.findRequiredViewAsType(source, R.id.textview_status_right_bubble_top, "field 'rightBubbleTopText'", TextView.class);
        target.rightBubbleCenterText = Utils.findRequiredViewAsType(source, R.id.textview_status_right_bubble_center, "field 'rightBubbleCenterText'", TextView.class);
        target.rightBubbleBottomText = Utils.findRequiredViewAsType(source, R.id.textview_status_right_bubble_bottom, "field 'rightBubbleBottomText'", TextView.class);

        target.statusRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativelayout_status_status, "field 'statusRelativeLayout'", RelativeLayout.class);
        target.statusTableRow = Utils.findRequiredViewAsType(source, R.id.tablerow_status_status, "field 'statusTableRow'", TableRow.class);
        target.statusLabelText = Utils.findRequiredViewAsType(source, R.id.textview_status_status_label, "field 'statusLabelText'", TextView.class);
        target.statusText = Utils.findRequiredViewAsType(source, R.id.textview_status_status, "field 'statusText'", TextView.class);
        target.pipeTemperatureTableRow = Utils.findRequiredViewAsType(source, R.id.tablerow_status_pipe_temperature, "field 'pipeTemperatureTableRow'", TableRow.class);
        target.pipeTemperatureText = Utils.findRequiredViewAsType(source, R.id.textview_status_pipe_temperature, "field 'pipeTemperatureText'", TextView.class);
        target.valveText = Utils.findRequiredViewAsType(source, R.id.textview_status_valve, "field 'valveText'", TextView.class);
        target.alarmLabelText = Utils.findRequiredViewAsType(source, R.id.textview_status_alarm_label, "field 'alarmLabelText'", TextView.class);
        target.alarmText = Utils.findRequiredViewAsType(source, R.id.textview_status_alarm, "field 'alarmText'", TextView.class);

        // The view is looked up once and cast separately, so one instance serves both the field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.imageview_status_valve, "field 'valveImage' and method 'onClickValve'");
        target.valveImage = Utils.castView(view, R.id.imageview_status_valve, "field 'valveImage'", ImageView.class);
        valveImageView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap reaches onClickValve only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickValve();
            }
        });

        view = Utils.findRequiredView(source, R.id.imageview_status_mute, "field 'muteImage' and method 'onClickMute'");
        target.muteImage = Utils.castView(view, R.id.imageview_status_mute, "field 'muteImage'", ImageView.class);
        muteImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMute();
            }
        });

        target.analyticScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_status_analytic, "field 'analyticScrollView'", ScrollView.class);
        target.analyticText = Utils.findRequiredViewAsType(source, R.id.textview_status_analytic, "field 'analyticText'", TextView.class);
        target.appRevText = Utils.findRequiredViewAsType(source, R.id.textview_status_app_rev, "field 'appRevText'", TextView.class);

        // Colors and strings come from the source view's context, so they follow that context's
        // locale and theme.
        Context context = source.getContext();
        Resources resources = context.getResources();

        //noinspection ResourceAsColor
        target.RED = ContextCompat.getColor(context, R.color.red);
        //noinspection ResourceAsColor
        target.DARK_BLUE = ContextCompat.getColor(context, R.color.dark_blue);

        // These strings are resolved once at bind time. A later locale change shows only after a
        // new binding.
        target.QUESTION_MARK = resources.getString(R.string.question_mark);
        target.SPACE = resources.getString(R.string.space);
        target.SPACE_PERCENT = resources.getString(R.string.space_percent);
        target.SPACE_OPEN_PARENTHESIS = resources.getString(R.string.space_open_parenthesis);
        target.CLOSE_PARENTHESIS = resources.getString(R.string.close_parenthesis);
        target.NOW = resources.getString(R.string.status_now);
        target.OUTSIDE = resources.getString(R.string.status_outside);
        target.HIGH_LOW_TEMPERATURE_DIVIDE = resources.getString(R.string.status_high_low_temperature_divide);
        target.TODAY = resources.getString(R.string.status_today);
        target.PERCENT_DAILY_GOAL = resources.getString(R.string.status_percent_daily_goal);
        target.HUMIDITY = resources.getString(R.string.status_humidity);
        target.UNKNOWN_HUMIDITY = resources.getString(R.string.status_unknown_humidity);
        target.NO_DATA = resources.getString(R.string.field_no_data);
        target.DEGREES = resources.getString(R.string.unit_degrees);
        target.DISPLAY_FAHRENHEIT = resources.getString(R.string.unit_fahrenheit_symbol);
        target.DISPLAY_CELSIUS = resources.getString(R.string.unit_celsius_symbol);
        target.MINUTE = resources.getString(R.string.unit_minute);
        target.MINUTES = resources.getString(R.string.unit_minutes);
        target.HOURS = resources.getString(R.string.unit_hours);
        target.DAYS = resources.getString(R.string.unit_days);
        target.APP_REV_KEY = resources.getString(R.string.status_app_rev);
        target.APP_REV_VALUE = resources.getString(R.string.app_rev);
    }

    @Override
    public void unbind() {
        StatusActivity target = this.target;
        // A second unbind() fails at once instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so this binding no longer holds the activity.
        this.target = null;

        target.pageLinearLayout = null;

        target.titleText = null;

        target.leftBubbleLinearLayout = null;
        target.leftBubbleTopText = null;
        target.leftBubbleCenterText = null;
        target.leftBubbleBottomText = null;

        target.rightBubbleLinearLayout = null;
        target.rightBubbleTopText = null;
        target.rightBubbleCenterText = null;
        target.rightBubbleBottomText = null;

        target.statusRelativeLayout = null;
        target.statusTableRow = null;
        target.statusLabelText = null;
        target.statusText = null;
        target.pipeTemperatureTableRow = null;
        target.pipeTemperatureText = null;
        target.valveText = null;
        target.alarmLabelText = null;
        target.alarmText = null;
        target.valveImage = null;
        target.muteImage = null;

        target.analyticScrollView = null;
        target.analyticText = null;
        target.appRevText = null;

        // The anonymous listeners capture target. Removing them keeps the views from holding the
        // activity after unbind.
        valveImageView.setOnClickListener(null);
        valveImageView = null;
        muteImageView.setOnClickListener(null);
        muteImageView = null;
    }
}
