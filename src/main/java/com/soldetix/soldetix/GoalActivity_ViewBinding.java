/*
 * Connects a GoalActivity to its layout and resources. The constructor looks up each required view
 * by id and stores it in the activity's fields. It attaches click listeners to the two date arrows
 * that call the activity's left and right arrow handlers, and it reads colors and strings into the
 * activity's fields. The two arrow views are kept so that unbind can later detach their listeners.
 * unbind clears the target, every view field and both arrow references. It can run only once,
 * because a second call throws.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

public class GoalActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so unbind can tell that the bindings are already cleared.
   */
  private GoalActivity target;

  /**
   * Kept only so unbind can remove the click listeners attached to these views.
   */
  private View leftDateArrowView;
  private View rightDateArrowView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, or the
   * required lookups fail.
   */
  public GoalActivity_ViewBinding(GoalActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public GoalActivity_ViewBinding(final GoalActivity target, View source) {
    this.target = target;

    View view;
    target.dateText = Utils.findRequiredViewAsType(source, R.id.textview_adjustable_date, "field 'dateText'", TextView.class);
    // One lookup serves both the field and the click handler, so the error description names both
    // in case the id is missing.
    view = Utils.findRequiredView(source, R.id.textview_adjustable_date_left_arrow, "field 'leftDateArrowText' and method 'onClickLeftDateArrow'");
    target.leftDateArrowText = Utils.castView(view, R.id.textview_adjustable_date_left_arrow, "field 'leftDateArrowText'", TextView.class);
    leftDateArrowView = view;
    // The debouncing listener drops a click that arrives before it re-enables after the previous
    // one, so a quick double tap steps the chart month only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLeftDateArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_adjustable_date_right_arrow, "field 'rightDateArrowText' and method 'onClickRightDateArrow'");
    target.rightDateArrowText = Utils.castView(view, R.id.textview_adjustable_date_right_arrow, "field 'rightDateArrowText'", TextView.class);
    rightDateArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRightDateArrow();
      }
    });
    // Each findRequiredViewAsType fails instead of returning null when the id is absent or the
    // view has another type, so the activity can use these fields without null checks.
    target.goalBarChart = Utils.findRequiredViewAsType(source, R.id.barchart_goal, "field 'goalBarChart'", BarChart.class);
    target.progressLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_goal_progress, "field 'progressLinearLayout'", LinearLayout.class);
    target.progressBarDateText = Utils.findRequiredViewAsType(source, R.id.textview_goal_progress_bar_date, "field 'progressBarDateText'", TextView.class);
    target.progressBarUsedText = Utils.findRequiredViewAsType(source, R.id.textview_goal_progress_bar_used, "field 'progressBarUsedText'", TextView.class);
    target.progressBarGoalText = Utils.findRequiredViewAsType(source, R.id.textview_goal_progress_bar_goal, "field 'progressBarGoalText'", TextView.class);
    target.progressBarMaxText = Utils.findRequiredViewAsType(source, R.id.textview_goal_progress_bar_max, "field 'progressBarMaxText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_goal, "field 'progressBar'", ProgressBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_goal, "field 'seekBar'", SeekBar.class);
    target.resultScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_goal_result, "field 'resultScrollView'", ScrollView.class);
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.imageview_goal_result, "field 'resultImage'", ImageView.class);
    target.resultTitleText = Utils.findRequiredViewAsType(source, R.id.textview_goal_result_title, "field 'resultTitleText'", TextView.class);
    target.resultBodyText = Utils.findRequiredViewAsType(source, R.id.textview_goal_result_body, "field 'resultBodyText'", TextView.class);

    // Colors are resolved through ContextCompat with this context, and strings are read once here,
    // so the activity's fields hold fixed values and do not reread the resources later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.LIGHT_GRAY = ContextCompat.getColor(context, R.color.light_gray);
    target.RED = ContextCompat.getColor(context, R.color.red);
    target.GREEN = ContextCompat.getColor(context, R.color.green);
    target.AQUA = ContextCompat.getColor(context, R.color.aqua);
    target.BLUE = ContextCompat.getColor(context, R.color.blue);
    target.OPEN_PARENTHESIS = res.getString(R.string.open_parenthesis);
    target.CLOSE_PARENTHESIS = res.getString(R.string.close_parenthesis);
    target.PARENTHESIS = res.getString(R.string.parenthesis);
    target.USED = res.getString(R.string.goal_used);
    target.GOAL = res.getString(R.string.goal_goal);
  }

  @Override
  public void unbind() {
    GoalActivity target = this.target;
    // Taking the target into a local first lets the fields be cleared after the instance reference
    // is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.leftDateArrowText = null;
    target.rightDateArrowText = null;
    target.goalBarChart = null;
    target.progressLinearLayout = null;
    target.progressBarDateText = null;
    target.progressBarUsedText = null;
    target.progressBarGoalText = null;
    target.progressBarMaxText = null;
    target.progressBar = null;
    target.seekBar = null;
    target.resultScrollView = null;
    target.resultImage = null;
    target.resultTitleText = null;
    target.resultBodyText = null;

    // The anonymous listeners hold the activity, so removing them releases it from the views.
    leftDateArrowView.setOnClickListener(null);
    leftDateArrowView = null;
    rightDateArrowView.setOnClickListener(null);
    rightDateArrowView = null;
  }
}
