package com.soldetix.soldetix;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoalActivity extends DreamfactoryAppActivity implements OnChartValueSelectedListener, ChartDateInterface {

    @BindView(R.id.textview_adjustable_date) TextView dateText;
    @BindView(R.id.textview_adjustable_date_left_arrow) TextView leftDateArrowText;
    @BindView(R.id.textview_adjustable_date_right_arrow) TextView rightDateArrowText;

    @BindView(R.id.barchart_goal) BarChart goalBarChart;

    @BindView(R.id.linearlayout_goal_progress) LinearLayout progressLinearLayout;
    @BindView(R.id.textview_goal_progress_bar_date) TextView progressBarDateText;
    @BindView(R.id.textview_goal_progress_bar_used) TextView progressBarUsedText;
    @BindView(R.id.textview_goal_progress_bar_goal) TextView progressBarGoalText;
    @BindView(R.id.textview_goal_progress_bar_max) TextView progressBarMaxText;
    @BindView(R.id.progressbar_goal) ProgressBar progressBar;
    @BindView(R.id.seekbar_goal) SeekBar seekBar;

    @BindView(R.id.scrollview_goal_result) ScrollView resultScrollView;
    @BindView(R.id.imageview_goal_result) ImageView resultImage;
    @BindView(R.id.textview_goal_result_title) TextView resultTitleText;
    @BindView(R.id.textview_goal_result_body) TextView resultBodyText;

// Colors
    @BindColor(R.color.light_gray) int LIGHT_GRAY;
    @BindColor(R.color.red) int RED;
    @BindColor(R.color.green) int GREEN;
    @BindColor(R.color.aqua) int AQUA;
    @BindColor(R.color.blue) int BLUE;

// Strings
    @BindString(R.string.open_parenthesis) String OPEN_PARENTHESIS;
    @BindString(R.string.close_parenthesis) String CLOSE_PARENTHESIS;
    @BindString(R.string.parenthesis) String PARENTHESIS;
    @BindString(R.string.goal_used) String USED;
    @BindString(R.string.goal_goal) String GOAL;

// Date & Time
    // Chart
    DateTime chartDate; // Any date within the month to be shown

    // Title Bar
    static final DateTimeFormatter displayDateFormat = DateTimeFormat.forPattern("MMM, YYYY"); // Format for dateText text field

    // Chart
    static final DateTimeFormatter xAxisMonthFormat = DateTimeFormat.forPattern("MMM"); // Format for X-axis labels
    ArrayList<String> xData; // X-Axis (Labels)
    ArrayList<BarDataSet> yData; // Y-Axis (Data to chart)

    // Progress Bar
    static final DateTimeFormatter progBarMonthFormat = DateTimeFormat.forPattern("MMMM"); // Format for progressBarDateText text field

// Usage Data
    int currentFlow = 0;
    int currentGoal = 0;

    boolean isFirstRun, isFirstProgressChanged;

// Goal Amounts
    static final int DEFAULT_WATER_GOAL_LITERS = 8000;
    /**
     * Derived from the liter default and rounded, so both water units describe the same volume.
     */
    static final int DEFAULT_WATER_GOAL_GALLONS = Math.round(PhysicalUnitUtils.litersToGallons(DEFAULT_WATER_GOAL_LITERS));
    static final int DEFAULT_WATER_GOAL_MINUTES = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);

        setProgressBarAlpha();
        setProgressBarChangeListener();
        MainMenu.setup(this);
    }

    @Override
    protected void onResume() {
        // Both flags reset on every resume, so returning to the page re-animates the chart and
        // again skips the first seek-bar callback. The chart listener removed in onStop is
        // re-registered here.
        goalBarChart.setOnChartValueSelectedListener(this);
        isFirstRun = true; // To animate chart on first draw
        isFirstProgressChanged = true; // To ignore the initial progress change of the seek bar

        super.onResume();
    }

    @Override
    void updatePage() {
        getDownloadedFlowGoal();
        setDataAndDoChart();
        MainMenu.setupStatusButton(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        goalBarChart.setOnChartValueSelectedListener(null);
        // Pending goal uploads are dropped here, so a goal changed less than UPLOAD_AFTER_MILLIS
        // before the page stops stays only in memory as far as this activity is concerned.
        delayedUploadHandler.removeCallbacksAndMessages(null);
    }

    // Half transparent so seekBar and progressBar can overlay each other
    void setProgressBarAlpha() {
        progressBar.setAlpha(.5f);
        seekBar.setAlpha(.5f);
    }


// -------- Types ---------------------------------------------------------------------------------
    static final int UPLOAD_AFTER_MILLIS = 5000; // Send updated goal to server after inactivity for x milliseconds

    /**
     * Grows and shrinks as the goal is dragged; recomputed from goal and usage on each updatePage.
     */
    int progressMax; // progressBar Max goal

    Handler delayedUploadHandler = new Handler();
    
    @OnClick(R.id.textview_adjustable_date_left_arrow)
    void onClickLeftDateArrow() {
        chartDate = ChartDate.decrementDate(chartDate, this);
        onClickArrow();
    }

    @OnClick(R.id.textview_adjustable_date_right_arrow)
    void onClickRightDateArrow() {
        chartDate = ChartDate.incrementDate(chartDate, this);
        onClickArrow();
    }

    /**
     * Changing the viewed month redraws chart, title and result but leaves the progress bar, which
     * always shows the newest month.
     */
    void onClickArrow() {
        updateUiOnNewChartDate();
        setChartData();
        drawGoalsChart();
        updateGoalResult();
    }

// -------- Title Bar -----------------------------------------------------------------------------
    void updateUiOnNewChartDate() {
        String formattedDate = displayDateFormat.print(chartDate);
        dateText.setText(formattedDate);
        setArrowsByDate(chartDate);
    }

    void setArrowsByDate(DateTime date) {
        boolean leftArrowOn = false, rightArrowOn = false;
        try {
            MyLog.d(classFn("Set Arrows By Date") + "Date = " + date);
            // Arrows enable only if one month back or forward stays within the sensor data range,
            // compared by month. With chartDate on 15 Mar and first data on 20 Feb, prev is 15 Feb
            // and the left arrow is on. Any failure, such as missing bounds, leaves both arrows
            // off.
            DateTime prev = addDateIntervals(date, -1).withDayOfMonth(1).withTimeAtStartOfDay();
            DateTime next = addDateIntervals(date, 1).withDayOfMonth(1).withTimeAtStartOfDay();
            DateTime startDate = getChartStartTime().withDayOfMonth(1).withTimeAtStartOfDay();
            DateTime endDate = getChartEndTime().withDayOfMonth(1).withTimeAtStartOfDay();

            leftArrowOn = !prev.isBefore(startDate);
            rightArrowOn = !next.isAfter(endDate);
            MyLog.d(classFn("Set Arrows By Date") + "Prev = " + prev + ", Next = " + next + ", Bounds = {" + startDate + ", "+ endDate + "}");
        } catch (Exception e) {
            MyLog.e(classFn("Set Arrows By Date") + e);
        }

        DateArrows.setArrows(leftDateArrowText, rightDateArrowText, leftArrowOn, rightArrowOn, LIGHT_GRAY, BLUE);
    }

    // + or - interval units based on chart type: day, month, etc
    @Override
    public DateTime addDateIntervals(DateTime date, int numIntervals) {
        // The chart steps by whole months; arrow bounds checks rely on this.
        return date.plusMonths(numIntervals);
    }

    // Get right-most point on chart when sensor last transmitted a transmission
    @Override
    public DateTime getLastSensorTime() {
        return App.getInstance().sensorMonths.lastDate;
    }

// -------- Saving & Retrieving Goal Amounts ------------------------------------------------------
    void uploadGoalAfterDelay() {
        // Always edits the goal of the newest sensor month (chart end), not the month being
        // viewed. The in-memory GoalMonth changes at once, and is added first if that month has
        // none yet. The upload runs UPLOAD_AFTER_MILLIS after the last call.
        if (! gotDownloadsAndUnit()) return;

        try {
            DateTime monthChartEnd = getChartEndTime();
            String currentGoalMonthKey = SensorDay.timeFormat.print(monthChartEnd); // Server goal & sensor keys are the same format
            GoalMonth goalMonth = App.getInstance().goalMonths.get(currentGoalMonthKey);
            if (goalMonth == null) {
                App.getInstance().goalMonths.append(new JSONArray().put(new JSONObject().put(Goals.DATE, currentGoalMonthKey)
                        .put(Goals.FLOW, currentGoal).put(GoalMonth.IS_PASS, "N").put(GoalMonth.FEEDBACK, "null")));
                goalMonth = App.getInstance().goalMonths.get(currentGoalMonthKey);
            }

            goalMonth.flow = currentGoal; // Max flow to pass a month
            // Each call cancels the pending upload, so drag stops closer together than 5 s send
            // one upload carrying the final value.
            delayedUploadHandler.removeCallbacksAndMessages(null); // Prevent mass uploading in case of excessive dragging

            delayedUploadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getInstance().pgDreamfactory.setGoal(); // Upload set goal
                }
            }, UPLOAD_AFTER_MILLIS);
        } catch (Exception e) {
            MyLog.e(classFn("Upload Goal") + e);
        }

    }

    // Get current month's flow & goal
    void getDownloadedFlowGoal() {
        // Reads the newest sensor month, whatever month the chart shows. Any failure (no data, no
        // entry for the key, wrong entry type) zeroes both values. A goal of 0, stored or from
        // that fallback, is replaced by the unit's default.
        try {
            DateTime monthChartEnd = getChartEndTime();
            String currentUsageMonthKey = SensorDay.timeFormat.print(monthChartEnd); // Server goal & sensor keys are the same format
            // Get usage data
            currentFlow = (int) Math.round(getSensorData().get(currentUsageMonthKey).getFlow());
            // Get saved user selected goalMonth goal
            GoalMonth currentUserGoal = App.getInstance().goalMonths.get(currentUsageMonthKey);
            currentGoal = currentUserGoal.flow;
        } catch (Exception e) {
            currentGoal = 0;
            currentFlow = 0;
        }

        if (currentGoal == 0) {
            // No goal set, use the default
            currentGoal = defaultGoal();
        }
        MyLog.d(classFn("Get Flow/GoalMonth") + "Flow = " + currentFlow + ", GoalMonth = " + currentGoal);
    }

    int defaultGoal() {
        return App.getInstance().isCurrentUnitWaterMeter()
                ? (App.getInstance().config.isGallons() ? DEFAULT_WATER_GOAL_GALLONS : DEFAULT_WATER_GOAL_LITERS)
                : DEFAULT_WATER_GOAL_MINUTES;
    }

// -------- Progress Bar --------------------------------------------------------------------------
    // Set all page data and draw the chart
    void setDataAndDoChart() {
        // Initialize chart date on first load
        if (chartDate == null) {
            // Set only when null, so later updatePage calls keep the month being viewed.
            chartDate = ChartDate.initDate(this);
        }
        updateUiOnNewChartDate();
        updateGoalResult();
        // Uses the goal and usage that updatePage loaded just before through
        // getDownloadedFlowGoal.
        updateProgressBar();
        setChartData();
        drawGoalsChart();
    }

// -------- Chart ---------------------------------------------------------------------------------
    void setChartData() {
        setXData();
        setYData();
    }

    // X-axis labels (jan, feb, ...)
    void setXData() {
        try {
            xData = new ArrayList<>();
            for (int i = 1; i <= TimeUnitUtils.MONTHS_IN_YEAR; i++) {
                // Only the month is printed. withMonthOfYear clamps the day to the last valid one
                // (31 Jan moved to February), so no month fails. A null chartDate leaves xData
                // empty and drawGoalsChart skips drawing.
                DateTime xAxisDate = chartDate.withMonthOfYear(i);
                xData.add(xAxisMonthFormat.print(xAxisDate));

            }
            MyLog.d(classFn("Set X Axis") + xData);
        } catch (Exception e) {
            // Chart not drawn yet, do nothing.
        }
    }

    // Y-axis data (flow & goal per month)
    void setYData() {
        try {
            SensorMonths monthlyDataMap = App.getInstance().sensorMonths;
            GoalMonths goalDataMap = App.getInstance().goalMonths;

            ArrayList<BarEntry> dataSet = new ArrayList<>();
            ArrayList<BarEntry> goalNumbersDataSet = new ArrayList<>();
            int[] goalsColor = new int[TimeUnitUtils.MONTHS_IN_YEAR];

            for (int index = 0; index < TimeUnitUtils.MONTHS_IN_YEAR; index++) {
                // Index 0–11 is January–December of chartDate's year.
                String key = pointToDateString(chartDate, index+1);

                // Get values from multiple data sets
                float flowValue = (monthlyDataMap.get(key) != null) ? (float) monthlyDataMap.get(key).flow : 0;
                // Missing entries read as 0. Usage bars turn red only when usage is strictly above
                // goal, so a month with usage but no goal shows red.
                float goalValue = (goalDataMap.get(key) != null) ? goalDataMap.get(key).flow : 0;

                // Coloring for flow bars
                goalsColor[index] = (flowValue > goalValue) ? RED : AQUA;

                MyLog.d(classFn("Set Y Data") + "Date = " + key + ", Flow = " + flowValue + ", GoalMonth = " + goalValue);
                dataSet.add(new BarEntry(flowValue, index));
                goalNumbersDataSet.add(new BarEntry(goalValue, index));
            }
            setChartYData(dataSet, goalNumbersDataSet, goalsColor);
        } catch (Exception e) {
            MyLog.e(classFn("Set Y Data") + e);
        }
    }

    void setChartYData(ArrayList<BarEntry> dataSet, ArrayList<BarEntry> goalNumbersDataSet, int[] goalsColor) {
        BarDataSet goalBars = buildGoalBarDataSet(goalNumbersDataSet);
        // The colors array holds one color per entry, index for index.
        BarDataSet usageBars = buildFlowBarDataSet(dataSet, goalsColor);

        yData = new ArrayList<>();
        yData.add(goalBars);
        yData.add(usageBars);
    }

    // Goal bars in green
    BarDataSet buildGoalBarDataSet(ArrayList<BarEntry> goalDataSet) {
        BarDataSet result = new BarDataSet(goalDataSet, "GoalMonth");
        result.setDrawValues(false);
        result.setColor(GREEN);

        return result;
    }

    // Set (data/unit labeled) flow color
    BarDataSet buildFlowBarDataSet(ArrayList<BarEntry> dataSet, int[] colors) {
        // Legend label follows the current unit, the same choice defaultGoal makes: gallons or
        // liters for a water meter, minutes otherwise.
        String flowLabel = getString(App.getInstance().isCurrentUnitWaterMeter()
                ? (App.getInstance().config.isGallons() ? R.string.unit_gallons : R.string.unit_liters)
                : R.string.unit_minutes_on);

        BarDataSet result = new BarDataSet(dataSet, flowLabel);
        result.setDrawValues(false);
        result.setColors(colors);

        return result;
    }

    void drawGoalsChart() {
        try {
            // A null list throws and is swallowed; an empty list skips drawing.
            if (xData.size() < 1 || yData.size() < 1) return;

            // Animates for 1 s only on the first draw after each resume.
            int animationMillis = (isFirstRun) ? ChartUtils.ANIMATE_MILLIS : 0;
            isFirstRun = false;
            BarChartUtils.drawChart(goalBarChart, true, xData, yData, animationMillis);
        } catch (Exception e) {
            return; // Chart not drawn yet, do nothing.
        }
	}

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        try {
            // Bar x index is 0-based, months are 1-based. A tap only moves the viewed month when
            // both sensor and goal data exist for it; the chart and progress bar are not redrawn.
            DateTime entryDate = pointToDate(chartDate, entry.getXIndex() + 1);
            MyLog.d(classFn("On Value Selected") + "Index = " + entry.getXIndex() + ", Date = " + chartDate + ", Selected Date = " + entryDate);

            String key = SensorDay.timeFormat.print(entryDate);
            if (App.getInstance().sensorMonths.get(key) != null && App.getInstance().goalMonths.get(key) != null){
                chartDate = entryDate;
                updateUiOnNewChartDate();
                updateGoalResult();
            }
        } catch (Exception e) {
            // Chart not drawn yet, do nothing.
        }
    }

    @Override
    public void onNothingSelected() {
        MyLog.d(classFn("Bar Selected") + "Idx = None");
    }

// -------- Goal Progress Bar & Result ------------------------------------------------------------
    // Result image and text based on user goal success
    void updateGoalResult() {
        try {
            // Last millisecond of chartDate's month in the device time zone. The result view
            // replaces the seek bar only once the device clock is past it.
            DateTime endOfMonth = JodaTimeUtils.lastDayOfMonth(JodaTimeUtils.midDayOfMonth(chartDate)
                    .withZone(App.getInstance().config.getDeviceTimezone())).millisOfDay().withMaximumValue();
            DateTime now = App.getInstance().config.getDeviceDatetime();
            setProgressBarDate();

            MyLog.d(classFn("Update GoalMonth") + "Now = " + now + ", endOfMonth = " + endOfMonth);
            // With no sensor months at all both panels are hidden; the date label above is still
            // updated.
            if (getSensorData() != null && getSensorData().length() >= 1) {
                if (now.isAfter(endOfMonth)) {
                    // Month is over: hide the seek bar, show whether the goal was made.
                    progressLinearLayout.setVisibility(View.GONE);
                    resultScrollView.setVisibility(View.VISIBLE);

                    // A month with no goal entry passes null to showFeedback.
                    String currentGoalMonthKey = SensorDay.timeFormat.print(chartDate); // Server goal & sensor keys are the same format
                    GoalMonth goalMonth = App.getInstance().goalMonths.get(currentGoalMonthKey);
                    showFeedback(goalMonth);
                } else {
                    // Still currently in the month, adjust the goal month.
                    resultScrollView.setVisibility(View.GONE);
                    progressLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // No data, show neither
                progressLinearLayout.setVisibility(View.GONE);
                resultScrollView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            return; // No data, do nothing.
        }
    }

    // Draw appropriate drawable and text based on goal month success
    void showFeedback(GoalMonth goalMonth) {
        try {
            // A missing goal month shows the success image with the no-data title and no text.
            int resultDrawable = (goalMonth == null) || (goalMonth.isPass)
                    ? R.drawable.goal_success // No goal month or passed goal
                    : R.drawable.goal_fail; // Failed goal

            int title;
            if (goalMonth == null) {
                title = R.string.field_no_data;
            } else {
                title = (goalMonth.isPass) ? R.string.goal_success : R.string.goal_failed;
            }

            resultImage.setImageResource(resultDrawable);
            resultTitleText.setText(title);
            resultBodyText.setText(goalMonth == null ? "" : goalMonth.feedback);
        } catch (Exception e) {
           // No goal feedback, do nothing.
        }
    }

    // Set progress-goal month date label
    void setProgressBarDate() {
		String date = progBarMonthFormat.print(chartDate) + getString(R.string.goal_date_goal) + flowUnits();
		progressBarDateText.setText(date);
    }

    // Set units to gallons/liters
    String flowUnits() {
        try {
            // If the unit cannot be read, the bare PARENTHESIS string is shown instead.
            return OPEN_PARENTHESIS + App.getInstance().config.getFlowUnit() + CLOSE_PARENTHESIS;
        } catch (Exception e) {
            // Unit not set yet, return unadulterated parenthesis
            return PARENTHESIS;
        }
    }

    // Set goal progress bar
    void updateProgressBar() {
        // Scale is 1.5 × the larger of goal and usage, truncated. Goal 8000 and usage 3000 give
        // 12000, putting the goal at two thirds of the bar.
        progressMax = (int)((Math.max(currentGoal, currentFlow)) * 1.5);

        progressBar.setMax(progressMax);
        progressBar.setProgress(currentFlow);

        seekBar.setMax(progressMax);
        seekBar.setProgress(currentGoal);

        setProgressBarText();
    }

    void setProgressBarChangeListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int currentGoalReading, boolean changedViaScreenTap) {
                // onResume sets this flag, so the first progress callback after each resume is
                // dropped. It stands for the programmatic setProgress in updateProgressBar, whose
                // value currentGoal already holds.
                if (isFirstProgressChanged){
                    isFirstProgressChanged = false;
                    return;
                }

                currentGoal = currentGoalReading;
                setGoalBarText();
            }

             @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rescale first so the bar range fits the new goal, then schedule the upload.
                setProgressBarMaximums();
                uploadGoalAfterDelay();
            }
       });
	}

    // Set Progress Bar Max after bar drag stop
    void setProgressBarMaximums() {
        MyLog.d(classFn("Set Progress Max") + "Cur Flow = " + currentFlow + ", Cur GoalMonth = " + currentGoal + ", Max = " + progressMax);

        // Grow example: max 12000 and goal 10000 > 9600 gives 18000. Shrink example: goal 2000 <
        // 2400 gives candidate 8040, taken only if it exceeds 1.2 × max(usage, goal) and is above
        // zero. A goal between 20% and 80% of the max leaves the scale as it is.
        if (currentGoal > (int)(progressMax * .8)) {
            progressMax = (int)(progressMax * 1.5); // Increase by 50% if GoalMonth over 80% of cur max
        } else if (currentGoal < (int)(progressMax * .2)) {
            // Too low for goal to make sense on this scale
            int maxTemp = (int)(progressMax*.67);

            if (maxTemp > (int)((Math.max(currentFlow, currentGoal)) * 1.2) && maxTemp > 0){
                // Shrink only if the larger value still fits and the max stays above zero
                progressMax = maxTemp;
            } else {
                return;
            }
        } else { return; }

        progressBar.setMax(progressMax);
        seekBar.setMax(progressMax);

        setMaxBarText();
    }

    // Set all goal progress texts
    void setProgressBarText() {
        setUsedBarText();
        setGoalBarText();
        setMaxBarText();
	}

    void setUsedBarText() {
        String usedLevelText = USED + currentFlow;
        progressBarUsedText.setText(usedLevelText);
    }

    void setGoalBarText() {
        MyLog.d(classFn("Set GoalMonth Text") + "Current GoalMonth" + currentGoal);
   		String goalLevelText = GOAL + currentGoal;
        progressBarGoalText.setText(goalLevelText);
    }

    void setMaxBarText() {
        progressBarMaxText.setText(Integer.toString(progressMax));
    }

// -------- Get Data ------------------------------------------------------------------------------
    SensorData getSensorData() {
        return App.getInstance().sensorMonths;
    }

    // Chart start time: the oldest point on the chart
    DateTime getChartStartTime() {
        return App.getInstance().sensorMonths.firstDate;
    }

    // Chart end time: the newest point on the chart
    DateTime getChartEndTime() {
        return App.getInstance().sensorMonths.lastDate;
    }

// -------- Dates ---------------------------------------------------------------------------------
    // Key-formatted string point date from chart date, month index 1-based
    String pointToDateString(DateTime baseDate, int month) {
        try {
            DateTime mo = pointToDate(baseDate, month);
            return SensorDay.timeFormat.print(mo);
        } catch (Exception e) {
          return "";
        }
    }

    // Point date from chart date, month index 1-based
    DateTime pointToDate(DateTime baseDate, int month) {
        try {
            // First day of the given month in baseDate's year. Null on any failure, which makes
            // pointToDateString return an empty key.
            return baseDate.withMonthOfYear(month).withDayOfMonth(1);
        } catch (Exception e) {
          return null;
        }
    }
}
