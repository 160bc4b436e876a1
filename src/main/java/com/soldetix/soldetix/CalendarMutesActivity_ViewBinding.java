/*
 * Connects CalendarMutesActivity to its layout. It finds the seven weekday toggles, four mute rows
 * (each a table row, a start time text, a stop time text and an enable toggle), the save/cancel
 * bar and a progress bar, and stores them in the activity's fields. It sends clicks on the rows,
 * times, toggles and buttons to the activity's onClick methods. The same row views are also
 * gathered into four parallel lists, where index 0 to 3 stands for rows 1 to 4, and four colors
 * are read from resources. Every lookup is required, so the layout must already be inflated when
 * binding starts, and unbind undoes all of it exactly once.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every view reference and click
 * listener with a single unbind call.
 */
public class CalendarMutesActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; a null value here means the binding has
     * already been cleared.
     */
    private CalendarMutesActivity target;

    /**
     * Each view that gets a click listener is kept here only so unbind can later detach that
     * listener; the activity's own fields are cleared separately.
     */
    private View row1ClickView;
    private View start1ClickView;
    private View stop1ClickView;
    private View enable1ClickView;
    private View row2ClickView;
    private View start2ClickView;
    private View stop2ClickView;
    private View enable2ClickView;
    private View row3ClickView;
    private View start3ClickView;
    private View stop3ClickView;
    private View enable3ClickView;
    private View row4ClickView;
    private View start4ClickView;
    private View stop4ClickView;
    private View enable4ClickView;
    /**
     * The save and cancel buttons have no field on the activity, so these two references are the
     * only handles this class keeps to them.
     */
    private View saveButtonView;
    private View cancelButtonView;

    public CalendarMutesActivity_ViewBinding(CalendarMutesActivity target) {
        // Searches the whole window starting from its decor view, which holds the inflated content
        // once the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup goes through ButterKnife's required-view helpers, which throw
     * IllegalStateException naming the quoted field or method when an id is absent or has the
     * wrong type. A missing id therefore stops binding partway, and the fields assigned before it
     * stay set.
     */
    public CalendarMutesActivity_ViewBinding(final CalendarMutesActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, so the found view is cast
        // once for the field and then also kept for unbind.
        View view;
        // The seven weekday toggles are bound as fields only; no click listener is attached to
        // them here.
        target.sundayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_sunday, "field 'sundayButton'", ToggleButton.class);
        target.mondayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_monday, "field 'mondayButton'", ToggleButton.class);
        target.tuesdayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_tuesday, "field 'tuesdayButton'", ToggleButton.class);
        target.wednesdayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_wednesday, "field 'wednesdayButton'", ToggleButton.class);
        target.thursdayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_thursday, "field 'thursdayButton'", ToggleButton.class);
        target.fridayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_friday, "field 'fridayButton'", ToggleButton.class);
        target.saturdayButton = Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_saturday, "field 'saturdayButton'", ToggleButton.class);
        // The row is found once without a type, and castView then checks that it is a TableRow.
        // The same object becomes both target.row1 and the click source.
        view = Utils.findRequiredView(source, R.id.tablerow_calendar_mutes1, "field 'row1' and method 'onClickRow1'");
        target.row1 = Utils.castView(view, R.id.tablerow_calendar_mutes1, "field 'row1'", TableRow.class);
        row1ClickView = view;
        // DebouncingOnClickListener ignores a click while an earlier debounced click is still
        // waiting to be re-enabled. That flag is shared by all such listeners, so a
        // near-simultaneous tap on another row or button is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, so onClickRow1 receives the row itself.
                target.onClickRow1(p0);
            }
        });
        // The start time text is tappable as well as displayed; its listener calls
        // onClickStartTime1 with the text view.
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_start_time1, "field 'start1Text' and method 'onClickStartTime1'");
        target.start1Text = Utils.castView(view, R.id.textview_calendar_mutes_start_time1, "field 'start1Text'", TextView.class);
        start1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartTime1(p0);
            }
        });
        // Start and stop times have separate handlers, so a tap on either end of row 1's range
        // reaches a different method.
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_stop_time1, "field 'stop1Text' and method 'onClickStopTime1'");
        target.stop1Text = Utils.castView(view, R.id.textview_calendar_mutes_stop_time1, "field 'stop1Text'", TextView.class);
        stop1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStopTime1(p0);
            }
        });
        // A ToggleButton flips its checked state before its click listener runs, so onClickEnable1
        // already sees the new state on the toggle it receives.
        view = Utils.findRequiredView(source, R.id.togglebutton_calendar_mutes_enable1, "field 'enable1Button' and method 'onClickEnable1'");
        target.enable1Button = Utils.castView(view, R.id.togglebutton_calendar_mutes_enable1, "field 'enable1Button'", ToggleButton.class);
        enable1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnable1(p0);
            }
        });
        // Rows 2 to 4 repeat row 1's pattern, each with its own ids and numbered handlers.
        view = Utils.findRequiredView(source, R.id.tablerow_calendar_mutes2, "field 'row2' and method 'onClickRow2'");
        target.row2 = Utils.castView(view, R.id.tablerow_calendar_mutes2, "field 'row2'", TableRow.class);
        row2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRow2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_start_time2, "field 'start2Text' and method 'onClickStartTime2'");
        target.start2Text = Utils.castView(view, R.id.textview_calendar_mutes_start_time2, "field 'start2Text'", TextView.class);
        start2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartTime2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_stop_time2, "field 'stop2Text' and method 'onClickStopTime2'");
        target.stop2Text = Utils.castView(view, R.id.textview_calendar_mutes_stop_time2, "field 'stop2Text'", TextView.class);
        stop2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStopTime2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.togglebutton_calendar_mutes_enable2, "field 'enable2Button' and method 'onClickEnable2'");
        target.enable2Button = Utils.castView(view, R.id.togglebutton_calendar_mutes_enable2, "field 'enable2Button'", ToggleButton.class);
        enable2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike row 1, the enable handlers for rows 2, 3 and 4 take no argument, so the
                // clicked toggle is not passed to them; they can reach it only through the
                // activity's fields.
                target.onClickEnable2();
            }
        });
        view = Utils.findRequiredView(source, R.id.tablerow_calendar_mutes3, "field 'row3' and method 'onClickRow3'");
        target.row3 = Utils.castView(view, R.id.tablerow_calendar_mutes3, "field 'row3'", TableRow.class);
        row3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRow3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_start_time3, "field 'start3Text' and method 'onClickStartTime3'");
        target.start3Text = Utils.castView(view, R.id.textview_calendar_mutes_start_time3, "field 'start3Text'", TextView.class);
        start3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartTime3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_stop_time3, "field 'stop3Text' and method 'onClickStopTime3'");
        target.stop3Text = Utils.castView(view, R.id.textview_calendar_mutes_stop_time3, "field 'stop3Text'", TextView.class);
        stop3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStopTime3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.togglebutton_calendar_mutes_enable3, "field 'enable3Button' and method 'onClickEnable3'");
        target.enable3Button = Utils.castView(view, R.id.togglebutton_calendar_mutes_enable3, "field 'enable3Button'", ToggleButton.class);
        enable3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnable3();
            }
        });
        view = Utils.findRequiredView(source, R.id.tablerow_calendar_mutes4, "field 'row4' and method 'onClickRow4'");
        target.row4 = Utils.castView(view, R.id.tablerow_calendar_mutes4, "field 'row4'", TableRow.class);
        row4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRow4(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_start_time4, "field 'start4Text' and method 'onClickStartTime4'");
        target.start4Text = Utils.castView(view, R.id.textview_calendar_mutes_start_time4, "field 'start4Text'", TextView.class);
        start4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartTime4(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_calendar_mutes_stop_time4, "field 'stop4Text' and method 'onClickStopTime4'");
        target.stop4Text = Utils.castView(view, R.id.textview_calendar_mutes_stop_time4, "field 'stop4Text'", TextView.class);
        stop4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStopTime4(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.togglebutton_calendar_mutes_enable4, "field 'enable4Button' and method 'onClickEnable4'");
        target.enable4Button = Utils.castView(view, R.id.togglebutton_calendar_mutes_enable4, "field 'enable4Button'", ToggleButton.class);
        enable4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnable4();
            }
        });
        // The save/cancel bar and the progress bar are bound as fields only, with no click
        // handling.
        target.saveCancelLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_save_cancel_gradient_buttons, "field 'saveCancelLinearLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_save_cancel_gradient, "field 'progressBar'", ProgressBar.class);
        // The save button is bound only for its click; the description names just the method
        // because there is no field to fill.
        view = Utils.findRequiredView(source, R.id.button_save_cancel_gradient_save, "method 'onClickSave'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickSave takes no view, so the clicked view p0 is dropped here.
                target.onClickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_save_cancel_gradient_cancel, "method 'onClickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Cancel works like save: it has no field and uses a no-argument handler.
                target.onClickCancel();
            }
        });
        // Looks up the four rows a second time and collects them in order, so muteRows.get(0) is
        // the same object as row1 and get(3) is row4. listFilteringNull would skip nulls, but each
        // required lookup throws before it could return null, so this list always holds four rows.
        target.muteRows = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tablerow_calendar_mutes1, "field 'muteRows'", TableRow.class),
                Utils.findRequiredViewAsType(source, R.id.tablerow_calendar_mutes2, "field 'muteRows'", TableRow.class),
                Utils.findRequiredViewAsType(source, R.id.tablerow_calendar_mutes3, "field 'muteRows'", TableRow.class),
                Utils.findRequiredViewAsType(source, R.id.tablerow_calendar_mutes4, "field 'muteRows'", TableRow.class));
        // Parallel to muteRows: index i holds the start time of row i+1, so for example
        // muteStarts.get(2) is start3Text.
        target.muteStarts = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_start_time1, "field 'muteStarts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_start_time2, "field 'muteStarts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_start_time3, "field 'muteStarts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_start_time4, "field 'muteStarts'", TextView.class));
        // Uses the same order for stop times, so muteStarts.get(i) and muteStops.get(i) together
        // give the range of row i+1.
        target.muteStops = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_stop_time1, "field 'muteStops'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_stop_time2, "field 'muteStops'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_stop_time3, "field 'muteStops'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textview_calendar_mutes_stop_time4, "field 'muteStops'", TextView.class));
        // Enable toggles follow the same order, so one index across all four lists selects a
        // single row's table row, start, stop and toggle.
        target.muteEnables = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_enable1, "field 'muteEnables'", ToggleButton.class),
                Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_enable2, "field 'muteEnables'", ToggleButton.class),
                Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_enable3, "field 'muteEnables'", ToggleButton.class),
                Utils.findRequiredViewAsType(source, R.id.togglebutton_calendar_mutes_enable4, "field 'muteEnables'", ToggleButton.class));
        // The colors are read once, at bind time, from the source view's context and stored on the
        // activity as plain int values.
        Context context = source.getContext();
        target.WHITE = ContextCompat.getColor(context, R.color.white);
        target.VERY_LIGHT_GRAY = ContextCompat.getColor(context, R.color.very_light_gray);
        target.DARK_RED = ContextCompat.getColor(context, R.color.dark_red);
        target.DARK_GREEN = ContextCompat.getColor(context, R.color.dark_green);
    }

    @Override
    public void unbind() {
        // Copies the target to a local and clears the field before any other step, so a second
        // unbind finds null and throws instead of running twice.
        CalendarMutesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the views be garbage-collected even while the
        // activity lives on; after this, those fields read as null.
        target.sundayButton = null;
        target.mondayButton = null;
        target.tuesdayButton = null;
        target.wednesdayButton = null;
        target.thursdayButton = null;
        target.fridayButton = null;
        target.saturdayButton = null;
        target.row1 = null;
        target.start1Text = null;
        target.stop1Text = null;
        target.enable1Button = null;
        target.row2 = null;
        target.start2Text = null;
        target.stop2Text = null;
        target.enable2Button = null;
        target.row3 = null;
        target.start3Text = null;
        target.stop3Text = null;
        target.enable3Button = null;
        target.row4 = null;
        target.start4Text = null;
        target.stop4Text = null;
        target.enable4Button = null;
        target.saveCancelLinearLayout = null;
        target.progressBar = null;
        // The lists are dropped as a whole; the views inside them are the same objects cleared
        // above.
        target.muteRows = null;
        target.muteStarts = null;
        target.muteStops = null;
        target.muteEnables = null;

        // Each anonymous listener holds the target activity, so a view that kept its listener
        // would keep the activity reachable and could still invoke its handlers after unbind.
        row1ClickView.setOnClickListener(null);
        row1ClickView = null;
        start1ClickView.setOnClickListener(null);
        start1ClickView = null;
        stop1ClickView.setOnClickListener(null);
        stop1ClickView = null;
        enable1ClickView.setOnClickListener(null);
        enable1ClickView = null;
        row2ClickView.setOnClickListener(null);
        row2ClickView = null;
        start2ClickView.setOnClickListener(null);
        start2ClickView = null;
        stop2ClickView.setOnClickListener(null);
        stop2ClickView = null;
        enable2ClickView.setOnClickListener(null);
        enable2ClickView = null;
        row3ClickView.setOnClickListener(null);
        row3ClickView = null;
        start3ClickView.setOnClickListener(null);
        start3ClickView = null;
        stop3ClickView.setOnClickListener(null);
        stop3ClickView = null;
        enable3ClickView.setOnClickListener(null);
        enable3ClickView = null;
        row4ClickView.setOnClickListener(null);
        row4ClickView = null;
        start4ClickView.setOnClickListener(null);
        start4ClickView = null;
        stop4ClickView.setOnClickListener(null);
        stop4ClickView = null;
        enable4ClickView.setOnClickListener(null);
        enable4ClickView = null;
        // Detaching these two listeners is the only cleanup the save and cancel buttons get,
        // because they have no activity field to null.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
