/*
 * Connects a HistoryActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's field. It hooks debounced click listeners that call the activity's
 * handlers, and fills the activity's color and string fields from resources. unbind reverses the
 * view part, clearing the fields and listeners, and may run only once per binding. Construction
 * must come after the activity's content view exists, because every lookup is required and fails
 * when its id is absent.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private HistoryActivity target;

  /**
   * Each of these fields keeps a clickable view so unbind can remove the listener it was given;
   * views bound without click handlers are not kept here.
   */
  private View view7f090063;

  private View view7f090065;

  private View view7f090064;

  private View view7f090066;

  private View view7f0901cc;

  private View view7f0901cd;

  private View view7f090084;

  private View view7f090083;

  /**
   * Uses the window's decor view as the search root, so the activity's window and content must
   * already be set up.
   */
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; view fields and resource values are both assigned in
   * place on target.
   */
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call; the quoted text only names the field in
    // the error raised when the view is missing or of the wrong type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_history_title, "field 'titleText'", TextView.class);
    // Clickable views are found and cast in two steps because the raw view is needed both for the
    // field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.button_history_day, "field 'dayButton' and method 'onClickDayButton'");
    target.dayButton = Utils.castView(view, R.id.button_history_day, "field 'dayButton'", Button.class);
    // Remembered so unbind can detach this listener later.
    view7f090063 = view;
    // DebouncingOnClickListener filters rapid repeated clicks and passes the rest to doClick,
    // which calls the activity's handler. The listener holds target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDayButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_history_week, "field 'weekButton' and method 'onClickWeekButton'");
    target.weekButton = Utils.castView(view, R.id.button_history_week, "field 'weekButton'", Button.class);
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_history_month, "field 'monthButton' and method 'onClickMonthButton'");
    target.monthButton = Utils.castView(view, R.id.button_history_month, "field 'monthButton'", Button.class);
    view7f090064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMonthButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_history_year, "field 'yearButton' and method 'onClickYearButton'");
    target.yearButton = Utils.castView(view, R.id.button_history_year, "field 'yearButton'", Button.class);
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYearButton();
      }
    });
    target.dateText = Utils.findRequiredViewAsType(source, R.id.textview_adjustable_date, "field 'dateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_adjustable_date_left_arrow, "field 'leftDateArrowText' and method 'onClickLeftDateArrow'");
    target.leftDateArrowText = Utils.castView(view, R.id.textview_adjustable_date_left_arrow, "field 'leftDateArrowText'", TextView.class);
    view7f0901cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeftDateArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_adjustable_date_right_arrow, "field 'rightDateArrowText' and method 'onClickRightDateArrow'");
    target.rightDateArrowText = Utils.castView(view, R.id.textview_adjustable_date_right_arrow, "field 'rightDateArrowText'", TextView.class);
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRightDateArrow();
      }
    });
    // This checked text view's clicks go to onClickCurrentProgressButton, not to a handler named
    // after the field.
    view = Utils.findRequiredView(source, R.id.checkedtextview_history_flow_chart, "field 'flowOptionsCheckedText' and method 'onClickCurrentProgressButton'");
    target.flowOptionsCheckedText = Utils.castView(view, R.id.checkedtextview_history_flow_chart, "field 'flowOptionsCheckedText'", CheckedTextView.class);
    view7f090084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCurrentProgressButton();
      }
    });
    // The chart and table views below have no click handlers, so only their fields are set.
    target.flowLineChart = Utils.findRequiredViewAsType(source, R.id.linechart_history_flow, "field 'flowLineChart'", LineChart.class);
    target.flowBarChart = Utils.findRequiredViewAsType(source, R.id.barchart_history_flow, "field 'flowBarChart'", BarChart.class);
    target.climateTableLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_history_climate_table, "field 'climateTableLinearLayout'", LinearLayout.class);
    target.lowTemperatureText = Utils.findRequiredViewAsType(source, R.id.textview_history_low_temperature, "field 'lowTemperatureText'", TextView.class);
    target.highTemperatureText = Utils.findRequiredViewAsType(source, R.id.textview_history_high_temperature, "field 'highTemperatureText'", TextView.class);
    target.humidityText = Utils.findRequiredViewAsType(source, R.id.textview_history_humidity, "field 'humidityText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkedtextview_history_climate_chart, "field 'temperatureHumidityCheckedText' and method 'onClickTemperatureHumidityButton'");
    target.temperatureHumidityCheckedText = Utils.castView(view, R.id.checkedtextview_history_climate_chart, "field 'temperatureHumidityCheckedText'", CheckedTextView.class);
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemperatureHumidityButton();
      }
    });
    target.climateLineChart = Utils.findRequiredViewAsType(source, R.id.linechart_history_climate, "field 'climateLineChart'", LineChart.class);

    // Resource values are resolved once here through the root view's context and stored on the
    // activity.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns a resolved color int, so these fields hold ready-to-use
    // colors rather than resource ids.
    target.LIGHT_GRAY = ContextCompat.getColor(context, R.color.light_gray);
    target.WHITE = ContextCompat.getColor(context, R.color.white);
    target.ORANGE = ContextCompat.getColor(context, R.color.orange);
    target.BRIGHT_GREEN = ContextCompat.getColor(context, R.color.bright_green);
    target.AQUA = ContextCompat.getColor(context, R.color.aqua);
    target.BLUE = ContextCompat.getColor(context, R.color.blue);
    target.PURPLE = ContextCompat.getColor(context, R.color.purple);
    target.DARK_PURPLE = ContextCompat.getColor(context, R.color.dark_purple);
    // The strings are read once at binding time; later changes to resources reach the activity
    // only through a new binding.
    target.TITLE = res.getString(R.string.history_title);
    target.SOUND_LEVEL = res.getString(R.string.unit_sound_level);
    target.CURRENT = res.getString(R.string.history_current);
    target.PROGRESS = res.getString(R.string.history_progress);
    target.QUESTION_MARK = res.getString(R.string.question_mark);
    target.SPACE = res.getString(R.string.space);
    target.SPACE_OPEN_PARENTHESIS = res.getString(R.string.space_open_parenthesis);
    target.UNIT_DEGREES = res.getString(R.string.unit_degrees);
    target.PERCENT = res.getString(R.string.percent);
    target.CLOSE_PARENTHESIS = res.getString(R.string.close_parenthesis);
    target.PARENTHESIS = res.getString(R.string.parenthesis);
    target.COLON = res.getString(R.string.colon);
    target.AM = res.getString(R.string.unit_am);
    target.PM = res.getString(R.string.unit_pm);
  }

  /**
   * Releases the activity's view references and listeners; the color and string fields keep their
   * values.
   */
  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // A second call fails fast instead of repeating the cleanup on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the activity even if a later step throws.
    this.target = null;

    // Nulling the view fields lets the activity drop its references to the old layout.
    target.titleText = null;
    target.dayButton = null;
    target.weekButton = null;
    target.monthButton = null;
    target.yearButton = null;
    target.dateText = null;
    target.leftDateArrowText = null;
    target.rightDateArrowText = null;
    target.flowOptionsCheckedText = null;
    target.flowLineChart = null;
    target.flowBarChart = null;
    target.climateTableLinearLayout = null;
    target.lowTemperatureText = null;
    target.highTemperatureText = null;
    target.humidityText = null;
    target.temperatureHumidityCheckedText = null;
    target.climateLineChart = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity
    // before the stored view is released.
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f090084.setOnClickListener(null);
    view7f090084 = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
  }
}
