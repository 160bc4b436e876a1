/*
 * Connects an AlarmInfoActivity to its layout. It fills five view fields and makes two buttons
 * call whoIsResponding and returnToStatusPage through debounced listeners. It loads four colours
 * and eight strings into the activity's resource fields. unbind nulls the view fields and removes
 * both listeners; calling it a second time throws.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

public class AlarmInfoActivity_ViewBinding implements Unbinder {
  private AlarmInfoActivity target;

  private View view2131296350;

  private View view2131296351;

  /**
   * Searches the window's decor view, so setContentView must already have run.
   */
  public AlarmInfoActivity_ViewBinding(AlarmInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmInfoActivity_ViewBinding(final AlarmInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_alarm_info_title, "field 'titleText'", TextView.class);
    target.subtitleText = Utils.findRequiredViewAsType(source, R.id.textview_alarm_info_subtitle, "field 'subtitleText'", TextView.class);
    target.chartUnitText = Utils.findRequiredViewAsType(source, R.id.textview_alarm_info_chart_unit, "field 'chartUnitText'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.linechart_alarm_info, "field 'lineChart'", LineChart.class);
    target.adviceText = Utils.findRequiredViewAsType(source, R.id.textview_alarm_info_advice, "field 'adviceText'", TextView.class);
    // The button has no field on the activity; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.button_alarm_info_more_info, "method 'whoIsResponding'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whoIsResponding();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_alarm_info_status, "method 'returnToStatusPage'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToStatusPage();
      }
    });

    Context context = source.getContext();
    Resources resources = context.getResources();
    // ContextCompat resolves each colour against the context's theme, giving packed colour ints
    // for the chart lines.
    target.RED = ContextCompat.getColor(context, R.color.red);
    target.ORANGE = ContextCompat.getColor(context, R.color.orange);
    target.AQUA = ContextCompat.getColor(context, R.color.aqua);
    target.DARK_BLUE = ContextCompat.getColor(context, R.color.dark_blue);
    target.FLOW = resources.getString(R.string.alarm_info_flow);
    target.TEMPERATURE = resources.getString(R.string.alarm_info_temperature);
    target.SPACE = resources.getString(R.string.space);
    target.AM = resources.getString(R.string.unit_am);
    target.PM = resources.getString(R.string.unit_pm);
    target.SPACE_OPEN_PARENTHESIS = resources.getString(R.string.space_open_parenthesis);
    target.DEGREES = resources.getString(R.string.unit_degrees);
    target.CLOSE_PARENTHESIS = resources.getString(R.string.close_parenthesis);
  }

  @Override
  public void unbind() {
    AlarmInfoActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.subtitleText = null;
    target.chartUnitText = null;
    target.lineChart = null;
    target.adviceText = null;

    // Removing the listeners drops their captured references to the activity.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
