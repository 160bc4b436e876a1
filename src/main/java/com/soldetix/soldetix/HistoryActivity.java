/*
 * Shows stored sensor history as charts. The flow chart can be bars or a line; the climate view is
 * either a temperature or humidity line chart, or a one-day table on the DAY period. Period
 * buttons, date arrows, toggle buttons and chart taps update shared fields (timePeriod, chartDate
 * and the chart-type flags), then rebuild through one pipeline. setChartData fills xData and the y
 * data sets from App.getInstance() collections, and the draw methods read those fields. A period
 * change goes through drawNewCharts, which resets every toggle; arrows, toggles and data downloads
 * keep them.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The ChartDateInterface methods getLastSensorTime and addDateIntervals answer by the current
 * timePeriod, and this activity is passed as that interface to ChartDate. Being the chart listener
 * lets a tapped bar or climate point narrow the period.
 */
public class HistoryActivity extends DreamfactoryAppActivity implements ChartDateInterface, OnChartValueSelectedListener {

    /**
     * The charts animate only on the first draw after a page redraw starts.
     * A few things kick off page redrawing:
     * - User clicks day/week/month/year button
     * - Page gets new dreamfactory data so charts should be redone with new data
     * - User taps on a value on a bar chart
     */
    boolean isFirstRun = true;

    /**
     * Base the chart off the day/week/month/year choice that the user clicks.
     */
    enum TimePeriod {
        /**
         * Each period sets the point count: DAY has 24 hourly or 1440 minute points, WEEK 7 days,
         * MONTH the days of chartDate's month, and YEAR 12 months.
         */
        DAY, WEEK, MONTH, YEAR
    }
    /**
     * Each onClick period method sets this before calling onClickHistoryMenuButton, because the
     * title, buttons, axis, data source and date bounds all branch on it.
     */
    TimePeriod timePeriod = TimePeriod.DAY;

    /**
     * The bar chart shows either the current flow alone or the current flow
     * together with the flow of the previous period.
     */
    enum FlowChartType {
        /**
         * PROGRESS applies only off the DAY period; on DAY the same toggle switches between line
         * and bar chart instead.
         */
        CURRENT, PROGRESS
    }
    /**
     * drawNewCharts resets this to CURRENT on every period change, and buildYAxisFlowBars reads it
     * to decide whether the previous-period set is added.
     */
    FlowChartType flowChartType = FlowChartType.CURRENT;

    /**
     * Allow the flow data to be viewed as either a bar chart or line chart.
     */
    boolean isFlowLineChart;

    /**
     * The date on the chart whose data are drawn.
     * It shows in the center between the two date arrows.
     */
    DateTime chartDate;

    /**
     * Allow the climate data on the line charts to be viewed as temperature or humidity.
     */
    enum ClimateChartType {
        /**
         * TEMPERATURE draws the low and high lines together; HUMIDITY draws a single line.
         */
        TEMPERATURE, HUMIDITY;
    }
    /**
     * Matches the unchecked state of temperatureHumidityCheckedText; drawNewCharts resets both
     * together.
     */
    ClimateChartType climateChartType = ClimateChartType.TEMPERATURE;

    /**
     * The x-axis labels, which hold dates or times.
     */
    ArrayList<String> xData;

    /**
     * The y-axis data sets for the flow line chart, the flow bar chart and the climate line chart.
     */
    ArrayList<LineDataSet> yFlowLines;
    /**
     * Holds one set (current period) or two (previous first, then current) depending on
     * flowChartType.
     */
    ArrayList<BarDataSet> yFlowBars;
    /**
     * Holds the low and high temperature sets, or only the humidity set, depending on
     * climateChartType.
     */
    ArrayList<LineDataSet> yClimate;

    /*
     * Displays as Oct 18, 2016.
     */
    final static DateTimeFormatter displayDayFormat = DateTimeFormat.forPattern("MMM dd, YYYY");
    /**
     * WEEK and MONTH share this label, so a week is shown by its month and year only.
     */
    final static DateTimeFormatter displayWeekMonthFormat = DateTimeFormat.forPattern("MMM, YYYY");
    /**
     * The YEAR period shows only the year between the arrows.
     */
    final static DateTimeFormatter displayYearFormat = DateTimeFormat.forPattern("YYYY");

    /*
     * Month format for year chart is used multiple times.
     */
    final static DateTimeFormatter xAxisMonthFormat = DateTimeFormat.forPattern("MMM");

    /*
     * Days axis 'Sun Feb 05'
     */
    final static DateTimeFormatter xAxisDayFormat = DateTimeFormat.forPattern("EEE MMM dd");

    /**
     * String resources joined into button, axis and table labels; the same separators (SPACE, the
     * parenthesis pieces) are reused across several labels.
     */
    @BindString(R.string.colon) String COLON;
    @BindString(R.string.unit_am) String AM;
    @BindString(R.string.unit_pm) String PM;
    @BindString(R.string.unit_degrees) String UNIT_DEGREES;
    @BindString(R.string.space) String SPACE;
    @BindString(R.string.percent) String PERCENT;
    @BindString(R.string.question_mark) String QUESTION_MARK;
    @BindString(R.string.history_current) String CURRENT;
    @BindString(R.string.history_progress) String PROGRESS;
    @BindString(R.string.space_open_parenthesis) String SPACE_OPEN_PARENTHESIS;
    @BindString(R.string.close_parenthesis) String CLOSE_PARENTHESIS;
    @BindString(R.string.parenthesis) String PARENTHESIS;
    @BindString(R.string.history_title) String TITLE;
    @BindString(R.string.unit_sound_level) String SOUND_LEVEL;

    /**
     * AQUA marks the current period and PURPLE the previous one; BLUE and WHITE swap between
     * selected and unselected period buttons.
     */
    @BindColor(R.color.dark_purple) int DARK_PURPLE;
    @BindColor(R.color.purple) int PURPLE;
    @BindColor(R.color.orange) int ORANGE;
    @BindColor(R.color.blue) int BLUE;
    @BindColor(R.color.white) int WHITE;
    @BindColor(R.color.bright_green) int BRIGHT_GREEN;
    @BindColor(R.color.aqua) int AQUA;
    @BindColor(R.color.light_gray) int LIGHT_GRAY;

    /**
     * The four period buttons; setupHistoryMenu colours exactly one of them as selected.
     */
    @BindView(R.id.button_history_week) Button weekButton;
    @BindView(R.id.button_history_month) Button monthButton;
    @BindView(R.id.button_history_day) Button dayButton;
    @BindView(R.id.button_history_year) Button yearButton;
    /**
     * One toggle with two jobs: on DAY it switches between line and bar chart, on other periods
     * between current and progress flow.
     */
    @BindView(R.id.checkedtextview_history_flow_chart) CheckedTextView flowOptionsCheckedText;
    /**
     * Unchecked means temperature and checked means humidity; it is hidden on the DAY period,
     * where the climate table shows instead.
     */
    @BindView(R.id.checkedtextview_history_climate_chart) CheckedTextView temperatureHumidityCheckedText;
    @BindView(R.id.linearlayout_history_climate_table) LinearLayout climateTableLinearLayout;
    @BindView(R.id.textview_history_title) TextView titleText;
    @BindView(R.id.barchart_history_flow) BarChart flowBarChart;
    @BindView(R.id.linechart_history_flow) LineChart flowLineChart;
    @BindView(R.id.linechart_history_climate) LineChart climateLineChart;
    @BindView(R.id.textview_adjustable_date_left_arrow) TextView leftDateArrowText;
    @BindView(R.id.textview_adjustable_date_right_arrow) TextView rightDateArrowText;
    @BindView(R.id.textview_adjustable_date) TextView dateText;
    @BindView(R.id.textview_history_low_temperature) TextView lowTemperatureText;
    @BindView(R.id.textview_history_high_temperature) TextView highTemperatureText;
    @BindView(R.id.textview_history_humidity) TextView humidityText;

    /**
     * Only sets the layout and the menu; the charts are built later through updatePage or
     * refreshPageOnDreamfactoryDownload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        MainMenu.setup(this);
    }

    /**
     * Rebuilds the whole page for the current period, resetting every toggle, then refreshes the
     * status button.
     */
    @Override
    void updatePage() {
        onClickHistoryMenuButton();
        MainMenu.setupStatusButton(this);
    }

    /**
     * Detaching both listeners stops chart taps from reaching this activity after it stops;
     * drawNewCharts and drawFlowBarChart attach them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        flowBarChart.setOnChartValueSelectedListener(null);
        climateLineChart.setOnChartValueSelectedListener(null);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //// Buttons

    @OnClick(R.id.button_history_day)
    void onClickDayButton() {
        onClickDay();
    }
    void onClickDay() {
        timePeriod = TimePeriod.DAY;
        onClickHistoryMenuButton();
    }

    @OnClick(R.id.button_history_week)
    void onClickWeekButton() {
        onClickWeek();
    }
    void onClickWeek() {
        timePeriod = TimePeriod.WEEK;
        onClickHistoryMenuButton();
    }

    @OnClick(R.id.button_history_month)
    void onClickMonthButton() {
        onClickMonth();
    }
    void onClickMonth() {
        timePeriod = TimePeriod.MONTH;
        onClickHistoryMenuButton();
    }

    @OnClick(R.id.button_history_year)
    void onClickYearButton() {
        onClickYear();
    }
    void onClickYear() {
        timePeriod = TimePeriod.YEAR;
        onClickHistoryMenuButton();
    }

    /**
     * Order matters: title and buttons first, then drawNewCharts resets toggles and rebuilds data,
     * and showClimateData sets which climate views are visible last.
     */
    void onClickHistoryMenuButton() {
        setTitle();
        setupHistoryMenu();
        unhighlightBarCharts();
        drawNewCharts();
        showClimateData();
    }

    void setTitle() {
        // Picks the period's title resource, falling through to the year title, and appends TITLE
        // after a space.
        String periodTitle = getString(timePeriod == TimePeriod.DAY ? R.string.history_day_title :
                timePeriod == TimePeriod.WEEK ? R.string.history_week_title :
                timePeriod == TimePeriod.MONTH ? R.string.history_month_title : R.string.history_year_title);
        String titleString = periodTitle + SPACE + TITLE;
        titleText.setText(titleString);
    }

    /**
     * Clearing all four buttons first leaves only the current period's button in the selected
     * colours.
     */
    void setupHistoryMenu() {
        setAllButtonsToUnselectedColors();
        if (timePeriod == TimePeriod.DAY) {
            setSelectedButtonColors(dayButton);
        } else if (timePeriod == TimePeriod.WEEK) {
            setSelectedButtonColors(weekButton);
        } else if (timePeriod == TimePeriod.MONTH) {
            setSelectedButtonColors(monthButton);
        } else {
            setSelectedButtonColors(yearButton);
        }
    }

    /*
     * This uses the bar chart for the current and progress flow.
     * A bar chart bar can be highlighted when selected but that is not needed since chart redraws.
     */
    void unhighlightBarCharts() {
        // Passing null clears any bar left highlighted by an earlier tap before the new chart is
        // drawn.
        flowBarChart.highlightValues(null);
    }

    /**
     * Reattaches the listeners removed in onStop and sets isFirstRun so the next draw animates.
     * The chart-type flags are reset before setDataAndDoCharts because isFlowLevelChart, and
     * through it the axis and data source, reads isFlowLineChart.
     */
    void drawNewCharts() {
        flowBarChart.setOnChartValueSelectedListener(this);
        climateLineChart.setOnChartValueSelectedListener(this);
        isFirstRun = true;
        flowChartType = FlowChartType.CURRENT;
        isFlowLineChart = false;
        climateChartType = ClimateChartType.TEMPERATURE;
        setFlowChartOptionsButton();
        setTemperatureHumidityButton();
        setDataAndDoCharts();
    }

    /**
     * Unchecking keeps the toggle in step with the reset flags: bar chart on DAY, current flow
     * otherwise.
     */
    void setFlowChartOptionsButton() {
        flowOptionsCheckedText.setChecked(false);
        setFlowChartOptionsButtonText();
    }

    /**
     * On DAY the label stays the current-flow text whatever the toggle state; elsewhere it follows
     * the checked state.
     */
    void setFlowChartOptionsButtonText() {
        if (timePeriod == TimePeriod.DAY) {
            setLineBarButtonText();
        } else {
            setCurrentProgressButtonText();
        }
    }

    /**
     * Only the units change here: SOUND_LEVEL when isFlowLevelChart is true, otherwise the
     * configured flow unit. updateUiOnNewChartDate calls it again because moving the date can
     * change whether chartDate is today.
     */
    void setLineBarButtonText() {
        String barText = CURRENT + currentButtonFlowUnits();
        flowOptionsCheckedText.setText(barText);
    }

    /**
     * On DAY the text is left alone because showClimateData hides this toggle for that period.
     */
    void setTemperatureHumidityButton() {
        temperatureHumidityCheckedText.setChecked(false);
        if (timePeriod != TimePeriod.DAY) {
            setTemperatureHumidityButtonText();
        }
    }

    /**
     * DAY shows the single-day table in place of the climate chart and its toggle; every other
     * period shows the chart and toggle and hides the table.
     */
    void showClimateData() {
        if (timePeriod == TimePeriod.DAY) {
            climateTableLinearLayout.setVisibility(View.VISIBLE);
            temperatureHumidityCheckedText.setVisibility(View.GONE);
            climateLineChart.setVisibility(View.GONE);
        } else {
            climateTableLinearLayout.setVisibility(View.GONE);
            temperatureHumidityCheckedText.setVisibility(View.VISIBLE);
            climateLineChart.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.textview_adjustable_date_left_arrow)
    public void onClickLeftDateArrow() {
        // The new date replaces chartDate before the label, arrows, data and charts are rebuilt
        // from it.
        chartDate = ChartDate.decrementDate(chartDate, this);
        onClickArrow();
    }

    @OnClick(R.id.textview_adjustable_date_right_arrow)
    public void onClickRightDateArrow() {
        chartDate = ChartDate.incrementDate(chartDate, this);
        onClickArrow();
    }

    /**
     * Unlike a period change, this keeps the toggles and does not set isFirstRun, so the redraw is
     * not animated once an earlier draw has cleared it.
     */
    void onClickArrow() {
        updateUiOnNewChartDate();
        setChartData();
        drawCharts();
    }

    /**
     * The label format follows the period. The arrows are re-enabled or disabled against the data
     * bounds for the new date.
     */
    void updateUiOnNewChartDate() {
        String dateLabel = displayDateFormat().print(chartDate);
        dateText.setText(dateLabel);
        setArrowsByDate(chartDate);
        if (timePeriod == TimePeriod.DAY) {
            setLineBarButtonText();
        }
    }

    void setAllButtonsToUnselectedColors() {
        setUnselectedButtonColors(dayButton);
        setUnselectedButtonColors(weekButton);
        setUnselectedButtonColors(monthButton);
        setUnselectedButtonColors(yearButton);
    }

    /**
     * Selected buttons invert the unselected colours: blue text on white.
     */
    void setSelectedButtonColors(Button button) {
        button.setTextColor(BLUE);
        button.setBackgroundColor(WHITE);
    }

    void setUnselectedButtonColors(Button button) {
        button.setTextColor(WHITE);
        button.setBackgroundColor(BLUE);
    }

    /**
     * The toggles read isChecked after onClickCheckedTextView runs, and the label is set last so
     * it reflects the new state.
     */
    @OnClick(R.id.checkedtextview_history_flow_chart)
    void onClickCurrentProgressButton() {
        onClickCheckedTextView(flowOptionsCheckedText);
        if (timePeriod == TimePeriod.DAY) {
            toggleLineAndBarChart();
        } else {
            toggleCurrentAndProgressFlowChart();
        }
        setFlowChartOptionsButtonText();
    }

    /**
     * Flips the flag rather than reading the checked state. Data is rebuilt because, when
     * chartDate is today, the line chart switches to 1440 minute points from the 24 hourly ones.
     * Only the flow chart is redrawn.
     */
    void toggleLineAndBarChart() {
        isFlowLineChart = !isFlowLineChart;
        setChartData();
        drawFlowChart();
    }

    /**
     * Unchecked shows the CURRENT text and checked the PROGRESS text, both followed by the same
     * units suffix.
     */
    void setCurrentProgressButtonText() {
        String flowUnits = currentButtonFlowUnits();
        String buttonText = !flowOptionsCheckedText.isChecked()
                ? (CURRENT + flowUnits) : (PROGRESS + flowUnits);
        flowOptionsCheckedText.setText(buttonText);
    }


    /*
     * The units are the sound level for a flow level chart,
     * otherwise the configured flow unit.
     */
    String currentButtonFlowUnits() {
        // The units sit inside the parenthesis resources. If reading the config throws,
        // PARENTHESIS is used with no unit inside.
        try {
            String buttonUnits = isFlowLevelChart() ? SOUND_LEVEL : App.getInstance().config.getFlowUnit();
            return SPACE_OPEN_PARENTHESIS + buttonUnits + CLOSE_PARENTHESIS;
        } catch (Exception e) {
            return PARENTHESIS;
        }
    }

    /**
     * Checked selects PROGRESS, which adds the previous period's bars in buildYAxisFlowBars.
     */
    void toggleCurrentAndProgressFlowChart() {
        flowChartType = !flowOptionsCheckedText.isChecked() ? FlowChartType.CURRENT : FlowChartType.PROGRESS;
        setChartData();
        drawFlowChart();
    }

    @OnClick(R.id.checkedtextview_history_climate_chart)
    void onClickTemperatureHumidityButton() {
        onClickCheckedTextView(temperatureHumidityCheckedText);
        setTemperatureHumidityButtonText();
        climateChartType = !temperatureHumidityCheckedText.isChecked() ?
                ClimateChartType.TEMPERATURE : ClimateChartType.HUMIDITY;
        setChartData();
        drawClimateChart();
    }

    /**
     * The temperature label carries the degree sign and configured unit; the humidity label has no
     * unit.
     */
    void setTemperatureHumidityButtonText() {
        String temperatureUnits = temperatureButtonUnits();

        String temperatureString =
                getString(R.string.history_temperature) + SPACE_OPEN_PARENTHESIS + UNIT_DEGREES + temperatureUnits + CLOSE_PARENTHESIS;
        String humidityString = getString(R.string.history_humidity);

        String buttonText = !temperatureHumidityCheckedText.isChecked() ? temperatureString : humidityString;
        temperatureHumidityCheckedText.setText(buttonText);
    }

    /**
     * An empty unit is returned when the config read throws, so the label still builds.
     */
    String temperatureButtonUnits() {
        try {
            return App.getInstance().config.getTemperatureUnit();
        } catch (Exception e) {
            return "";
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //// After dreamfactory download, refresh page

    @Override
    public void refreshPageOnDreamfactoryDownload() {
        // Keeps chartDate and the toggle states, so the current view is redrawn with the new data.
        setDataAndDoCharts();
        MainMenu.setupStatusButton(this);
    }

    /**
     * chartDate is set only when null, so later refreshes keep the date the user navigated to.
     */
    void setDataAndDoCharts() {
        if (chartDate == null) {
            chartDate = ChartDate.initDate(this);
        }
        updateUiOnNewChartDate();
        // This sets the climate button to the local temperature label while the chart shows
        // temperature; a humidity chart keeps its label. If the config read throws, the earlier
        // text stays.
        if (!temperatureHumidityCheckedText.isChecked()) setClimateChartButtonText();
        setChartData();
        drawCharts();
    }

    /**
     * Both arrows start disabled, so any exception (such as missing bounds) leaves them disabled.
     * For WEEK, if the data start falls on a Tuesday, startTime is the Sunday before it. A
     * chartDate 7 days after that Sunday gives prev equal to it, so left is enabled; 6 days after
     * gives prev a day before it, so left is disabled.
     */
    void setArrowsByDate(DateTime date) {
        boolean isLeftArrowEnabled = false, isRightArrowEnabled = false;
        try {
            DateTime prev = addDateIntervals(date, -1).withTimeAtStartOfDay();
            DateTime next = addDateIntervals(date, 1).withTimeAtStartOfDay();
            DateTime startTime = getChartStartTime().withTimeAtStartOfDay();
            DateTime endTime = getChartEndTime().withTimeAtStartOfDay();
            isLeftArrowEnabled = !prev.isBefore(startTime);
            isRightArrowEnabled = !next.isAfter(endTime);
            MyLog.d(classFn("Set Arrows By Date") + "Prev = " + prev + ", Next = " + next
                    + ", Bounds = {" + startTime + ", " + endTime + "}");
        } catch (Exception e) {
            MyLog.e(classFn("Set Arrows By Date") + e);
        }
        DateArrows.setArrows(leftDateArrowText, rightDateArrowText,
                isLeftArrowEnabled, isRightArrowEnabled, LIGHT_GRAY, BLUE);
    }

    void setClimateChartButtonText() {
        try {
            String climateChartButtonText = "Local Temperature (°" +
                    App.getInstance().config.getTemperatureUnit() + ")";
            temperatureHumidityCheckedText.setText(climateChartButtonText);
        } catch (Exception e) {}
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //// Chart Data

    void setChartData() {
        // Each step catches its own exceptions, so a failure in one still lets the others run; a
        // failed step leaves its fields as they were.
        setXAxis();
        setYData();
        setClimateTableData();
    }

    /*
     * This builds the x-axis labels for the chart:
     * 1440 entries for the minutes in a day or 24 entries for the hours in a day
     * or 7 entries for the days in a week,
     * or the days of the month,
     * or the 12 months in a year.
     */
    void setXAxis() {
        // On DAY the axis depends on isFlowLevelChart, so it must match the point count
        // numPointsOnChart gives setYData.
        try {
            if (timePeriod == TimePeriod.DAY) {
                if (isFlowLevelChart()) {
                    setDayMinutesXAxis();
                } else {
                    setDayHoursXAxis();
                }
            } else if (timePeriod == TimePeriod.WEEK) {
                setWeekXAxis();
            } else if (timePeriod == TimePeriod.MONTH) {
                setMonthXAxis();
            } else {
                setYearXAxis();
            }
            MyLog.d(classFn("Set X Axis") + xData);
        } catch (Exception e) {
            MyLog.e(classFn("Set X Axis") + e);
        }
    }

    /*
     * This builds the x-axis labels for the minutes of a day.
     * Each label is like '01:45 AM'.
     */
    void setDayMinutesXAxis() {
        xData = new ArrayList<>();
        // One label per minute, index 0 through 1439, in step with the minute points built by
        // setYData.
        for (int i = 0; i < TimeUnitUtils.MINUTES_IN_DAY; i++) {
            // For example, i = 105 gives hour 1 and minute 45, shown as "01:45 AM". The hour
            // counts from 1 to 12 as on the hours axis, so i = 780 shows "01:00 PM".
            int hourNumber = (i / TimeUnitUtils.MINUTES_IN_HOUR) % 12 == 0 ? 12 : (i / TimeUnitUtils.MINUTES_IN_HOUR) % 12,
                    minuteNumber = i % TimeUnitUtils.MINUTES_IN_HOUR;
            String ampm = i < 720 ? AM : PM; // 720 is noon
            xData.add(StringUtils.formatUs("%02d:%02d %s", hourNumber, minuteNumber, ampm));
        }
    }

    /*
     * This builds the x-axis of hours labels.
     * The labels look like '4AM' or '12PM'.
     */
    void setDayHoursXAxis() {
        xData = new ArrayList<>();
        for (int i = 0; i < TimeUnitUtils.HOURS_IN_DAY; i++) {
            // The hour number and AM/PM text are joined with no separator: i = 0 gives 12 with AM,
            // i = 13 gives 1 with PM.
            xData.add("" + ((i % 12) == 0 ? 12 : (i % 12)) + (i < 12 ? AM : PM));
        }
    }

    void setWeekXAxis() {
        // Labels start at the date JodaTimeUtils.dateOfLastSunday returns for chartDate and step
        // one day each, matching the week branch of pointToDate.
        DateTime sundayFirst = JodaTimeUtils.dateOfLastSunday(chartDate);
        xData = new ArrayList<>();
        for (int i = 0; i < TimeUnitUtils.DAYS_IN_WEEK; i++) {
            DateTime pointDate = sundayFirst.plusDays(i);
            xData.add(xAxisDayFormat.print(pointDate));
        }
    }

    /*
     * The labels are the day numbers of the month, starting at 1.
     */
    void setMonthXAxis() {
        // The count is the length of chartDate's month, from 28 to 31 labels.
        int totalPoints = numPointsOnChart(chartDate);
        xData = new ArrayList<>();
        for (int i = 1; i <= totalPoints; i++) {
            xData.add(Integer.toString(i));
        }
    }

    void setYearXAxis() {
        xData = new ArrayList<>();
        for (int i = 1; i <= TimeUnitUtils.MONTHS_IN_YEAR; i++) {
            // Only the month matters for the "MMM" label; chartDate's other fields do not change
            // the text.
            xData.add(xAxisMonthFormat.print(chartDate.withMonthOfYear(i)));
        }
    }

    /*
     * This gets the sensor data for the time period and builds
     * the chart data sets for the flow and the climate.
     */
    void setYData() {
        // Two passes: i = 0 fills the current period at chartDate, and i = 1 fills the previous
        // one found with addDateIntervals(-1). Only the bar data takes both passes.
        try {
            SensorData sensorData = getSensorData();
            ArrayList<Entry> flowLineData = new ArrayList<>();
            ArrayList<BarEntry> thisTimeBarData = new ArrayList<>();
            ArrayList<BarEntry> lastTimeBarData = new ArrayList<>();
            ArrayList<Entry> highTemperatureData = new ArrayList<>();
            ArrayList<Entry> lowTemperatureData = new ArrayList<>();
            ArrayList<Entry> humidityData = new ArrayList<>();
            double flow;
            float lowTemperature, highTemperature, humidityPercent;

            // Read once, so every point in both passes uses the same unit.
            boolean isFahrenheit = App.getInstance().config.isFahrenheit();
            for (int i = 0; i < 2; i++) {

                /*
                 * The bar chart has two sets, the current period in aqua and the previous period in purple.
                 * The line charts never show the previous period data.
                 */
                boolean isThisTimeData = i == 0;
                MyLog.d(classFn("Set Y Data") + (isThisTimeData ? " This Time" : " Last Time"));
                DateTime curDate = isThisTimeData ? chartDate : addDateIntervals(chartDate, -1);
                ArrayList<BarEntry> barData = isThisTimeData ? thisTimeBarData : lastTimeBarData;

                // Both passes take the count from chartDate, so the two bar sets share x indexes.
                // In MONTH, when a 31-day month follows a 30-day one, the second pass asks for day
                // 31 of the shorter month; pointToDate then returns null and the key is empty.
                int totalPoints = numPointsOnChart(chartDate);
                for (int j = 0; j < totalPoints; j++) {

                    /*
                     * A point without sensor data gets 0 for every value.
                     */
                    String dateString = pointToDateString(curDate, j + 1);
                    // Without a matching point, every value is 0, so gaps draw as zero rather than
                    // being skipped.
                    if (sensorData.get(dateString) == null) {
                        flow = 0; lowTemperature = 0; highTemperature = 0; humidityPercent = 0;
                    } else {
                        SensorDataPoint dataPoint = sensorData.get(dateString);
                        flow = dataPoint.getFlow();
                        // Each temperature is already in the configured unit.
                        lowTemperature = isFahrenheit ? dataPoint.getWeather().lowTemperatureF() : dataPoint.getWeather().lowTemperatureC;
                        highTemperature = isFahrenheit ? dataPoint.getWeather().highTemperatureF() : dataPoint.getWeather().highTemperatureC;
                        humidityPercent = dataPoint.getWeather().humidityPercent;
                    }

                    /*
                     * The flow line chart and the climate charts show only the current period
                     * while the bar chart gets both periods.
                     * Each data entry gets both the value and the x index.
                     */
                    if (isThisTimeData) {
                        flowLineData.add(new Entry((float) flow, j));
                    }
                    // barData refers to the current or the previous list, chosen by the pass.
                    barData.add(new BarEntry((float) flow, j));
                    if (isThisTimeData) {
                        lowTemperatureData.add(new Entry(lowTemperature, j));
                        highTemperatureData.add(new Entry(highTemperature, j));
                        humidityData.add(new Entry(humidityPercent, j));
                    }
                }
            }

            // These run only if both loops finish; after an exception the fields keep the previous
            // data sets.
            buildYAxisFlowLines(flowLineData);
            buildYAxisFlowBars(thisTimeBarData, lastTimeBarData);
            buildYAxisClimateLines(lowTemperatureData, highTemperatureData, humidityData);

        } catch (Exception e) {
            MyLog.e(classFn("Set Y Data") + e);
        }
    }

    /*
     * The ArrayList holds only the lineDataSet object.
     */
    void buildYAxisFlowLines(ArrayList<Entry> flowLineData) {
        // The fill is turned off for the minute-level chart.
        LineDataSet flowLineDataSet = new LineDataSet(flowLineData, " Today");
        flowLineDataSet.setDrawValues(false);
        flowLineDataSet.setColor(AQUA);
        flowLineDataSet.setDrawCircles(false);
        flowLineDataSet.setLineWidth(2.0f);
        flowLineDataSet.setDrawFilled(!isFlowLevelChart());
        flowLineDataSet.setFillColor(AQUA);
        flowLineDataSet.setDrawCubic(true);
        yFlowLines = new ArrayList<>();
        yFlowLines.add(flowLineDataSet);
    }

    void buildYAxisFlowBars(ArrayList<BarEntry> thisTimeBarData, ArrayList<BarEntry> lastTimeBarData) {
        // Both sets share DARK_PURPLE as the highlight colour for a tapped bar.
        BarDataSet thisTimeBarDataSet = new BarDataSet(thisTimeBarData, "B1");
        thisTimeBarDataSet.setDrawValues(false);
        thisTimeBarDataSet.setColor(AQUA);
        thisTimeBarDataSet.setHighLightColor(DARK_PURPLE);

        BarDataSet lastTimeBarDataSet = new BarDataSet(lastTimeBarData, "B2");
        lastTimeBarDataSet.setDrawValues(false);
        lastTimeBarDataSet.setColor(PURPLE);
        lastTimeBarDataSet.setHighLightColor(DARK_PURPLE);

        yFlowBars = new ArrayList<>();
        // In PROGRESS the previous set is added first, so the current set is always the last one.
        if (flowChartType == FlowChartType.PROGRESS) {
            yFlowBars.add(lastTimeBarDataSet);
        }
        yFlowBars.add(thisTimeBarDataSet);
    }

    /**
     * All three sets are built every time; climateChartType only picks which go into yClimate.
     */
    void buildYAxisClimateLines(ArrayList<Entry> lowTemperatureData, ArrayList<Entry> highTemperatureData, ArrayList<Entry> humidityData) {
        LineDataSet lowTemperatureDataSet = buildClimateChartLineDataset(lowTemperatureData, "L1", AQUA); // aqua, min temperature
        LineDataSet highTemperatureDataSet = buildClimateChartLineDataset(highTemperatureData, "L2", ORANGE); // orange, max temperature
        LineDataSet humidityDataSet = buildClimateChartLineDataset(humidityData, "L3", BRIGHT_GREEN); // green, humidity
        yClimate = new ArrayList<>();
        if (climateChartType == ClimateChartType.TEMPERATURE) {
            yClimate.add(lowTemperatureDataSet);
            yClimate.add(highTemperatureDataSet);
        } else {
            yClimate.add(humidityDataSet);
        }
    }

    /**
     * Shared styling for the three climate lines; only the label and colour differ.
     */
    LineDataSet buildClimateChartLineDataset(ArrayList<Entry> data, String label, int color) {
        LineDataSet dataSet = new LineDataSet(data, label);
        dataSet.setLineWidth(2.0f);
        dataSet.setDrawValues(false);
        dataSet.setColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCubic(true);
        return dataSet;
    }

    void setClimateTableData() {
        try {

            /*
             * This looks up the weather of the chart date's day.
             * Without real data, each value shows '?'.
             */
            String timeKey = SensorDay.timeFormat.print(chartDate);
            // If the lookup or config read throws, the catch logs it and the three labels keep
            // their earlier text.
            Weather climate = App.getInstance().sensorDays.get(timeKey).weather;
            boolean isFahrenheit = App.getInstance().config.isFahrenheit();
            String temperatureUnit = App.getInstance().config.getTemperatureUnit();

            // Fahrenheit uses the rounded getters, while Celsius reads the stored whole-number
            // fields directly.
            int minTemperature = isFahrenheit ?
                    climate.lowTemperatureNearestF() : climate.lowTemperatureC;
            int maxTemperature = isFahrenheit ?
                    climate.highTemperatureNearestF() : climate.highTemperatureC;

            // Without real data, each label gets QUESTION_MARK in place of a number but keeps its
            // unit.
            String low = !climate.hasRealData() ? QUESTION_MARK : "" + minTemperature;
            String lowTemperatureLabel = low + SPACE + UNIT_DEGREES + temperatureUnit;
            lowTemperatureText.setText(lowTemperatureLabel);

            String high = !climate.hasRealData() ? QUESTION_MARK : "" + maxTemperature;
            String highTemperatureLabel = high + SPACE + UNIT_DEGREES + temperatureUnit;
            highTemperatureText.setText(highTemperatureLabel);

            String tempHumidity = !climate.hasRealData() ? QUESTION_MARK : "" + climate.humidityPercent;
            String humidityLabel = tempHumidity + SPACE + PERCENT;
            humidityText.setText(humidityLabel);

        } catch (Exception e) {
            MyLog.e(classFn("Set Climate Table") + e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //// Chart Drawing

    void drawCharts() {
        // Flow is drawn first: on DAY it clears isFirstRun itself, while on other periods the
        // climate chart, drawn right after, also animates and then clears it.
        drawFlowChart();
        drawClimateChart();
    }

    void drawFlowChart() {
        // The line chart is used only on DAY with isFlowLineChart set; every other period always
        // uses bars.
        if (timePeriod == TimePeriod.DAY && isFlowLineChart) {
            drawFlowLineChart();
        } else {
            drawFlowBarChart();
        }
    }

    void drawFlowLineChart() {
        try {
            showFlowLineChart();
            // The chart is made visible before this check, so empty data leaves a visible but
            // undrawn chart.
            if (xData.size() < 1 || yFlowLines.size() < 1) return;

            flowLineChart.setBackgroundColor(WHITE);

            int animationMillis = isFirstRun ? ChartUtils.ANIMATE_MILLIS : 0;
            if (timePeriod == TimePeriod.DAY) {
                isFirstRun = false;
            }
            // In the same order as drawClimateChart's named locals: highlight on, legend off, left
            // axis starting at zero.
            PipeGuardianLineChartUtils.drawLineChart(flowLineChart,
                    true, false, true, xData, yFlowLines, animationMillis);
        } catch (Exception e) {
        }
    }

    void showFlowLineChart() {
        flowBarChart.setVisibility(View.GONE);
        flowLineChart.setVisibility(View.VISIBLE);
    }

    void drawFlowBarChart() {
        try {
            showFlowBarChart();
            if (xData.size() < 1 || yFlowBars.size() < 1) return;

            // Re-registered on each draw because onStop removes it.
            flowBarChart.setOnChartValueSelectedListener(this);

            int animationMillis = isFirstRun ? ChartUtils.ANIMATE_MILLIS : 0;
            if (timePeriod == TimePeriod.DAY) {
                isFirstRun = false;
            }
            boolean showLegend = false;
            BarChartUtils.drawChart(flowBarChart, showLegend, xData, yFlowBars, animationMillis);
        } catch (Exception e) {
        }
    }

    void showFlowBarChart() {
        flowLineChart.setVisibility(View.GONE);
        flowBarChart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        try {
            // index starts at 0 but day and month start at 1
            chartDate = pointToDate(chartDate, entry.getXIndex() + 1);
            MyLog.d(classFn("Bar Selected") + "Index = " + entry.getXIndex() + ", Selected Date = " + chartDate);
            if (timePeriod == TimePeriod.WEEK || timePeriod == TimePeriod.MONTH) {
                onClickDay();
            } else if (timePeriod == TimePeriod.YEAR) {
                onClickMonth();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNothingSelected() {
        MyLog.d(classFn("Bar Selected") + "None");
    }

    void drawClimateChart() {
        try {
            // Runs on DAY too, even though the chart is hidden then.
            if (xData.size() < 1 || yClimate.size() < 1) return;

            int animationMillis = isFirstRun ? ChartUtils.ANIMATE_MILLIS : 0;
            isFirstRun = false;
            boolean highlight = false;
            boolean legendVisible = false;
            boolean axisLeftAtZero = false;
            PipeGuardianLineChartUtils.drawLineChart(climateLineChart,
                    highlight, legendVisible, axisLeftAtZero, xData, yClimate, animationMillis);
        } catch (Exception e) {
        }
    }

    /**
     * WEEK and MONTH share a format; anything else not DAY uses the year format.
     */
    DateTimeFormatter displayDateFormat() {
        if (timePeriod == TimePeriod.DAY) {
            return displayDayFormat;
        } else if (timePeriod == TimePeriod.WEEK || timePeriod == TimePeriod.MONTH) {
            return displayWeekMonthFormat;
        } else {
            return displayYearFormat;
        }
    }

    /**
     * On DAY the source follows isFlowLevelChart: minute data for today's line chart, hourly data
     * otherwise.
     */
    SensorData getSensorData() {
        if (timePeriod == TimePeriod.DAY) {
            if (isFlowLevelChart()) {
                return App.getInstance().sensorMinutes;
            } else {
                return App.getInstance().sensorHours;
            }
        } else if (timePeriod == TimePeriod.WEEK || timePeriod == TimePeriod.MONTH) {
            return App.getInstance().sensorDays;
        } else {
            return App.getInstance().sensorMonths;
        }
    }

    /*
     * This gets the start of the first chart range that holds dreamfactory data.
     */
    DateTime getChartStartTime() {
        // Each bound is widened to the start of its range (week start, month day 1, year day 1),
        // so a partial first range can still be reached. DAY uses hourly bounds even for the
        // minute chart.
        if (timePeriod == TimePeriod.DAY) {
            return App.getInstance().sensorHours.firstDate;
        } else if (timePeriod == TimePeriod.WEEK) {
            return JodaTimeUtils.dateOfLastSunday(App.getInstance().sensorDays.firstDate);
        } else if (timePeriod == TimePeriod.MONTH) {
            return App.getInstance().sensorDays.firstDate.withDayOfMonth(1);
        } else {
            return App.getInstance().sensorMonths.firstDate.withDayOfYear(1);
        }
    }

    /*
     * This gets the end of the chart range that holds the last dreamfactory data.
     */
    DateTime getChartEndTime() {
        // For MONTH, data ending in a 30-day month gives day 30 of that month as the bound.
        if (timePeriod == TimePeriod.DAY) {
            return App.getInstance().sensorHours.lastDate;
        } else if (timePeriod == TimePeriod.WEEK) {
            return JodaTimeUtils.dateOfNextSaturday(App.getInstance().sensorDays.lastDate);
        } else if (timePeriod == TimePeriod.MONTH) {
            DateTime end = App.getInstance().sensorDays.lastDate;
            return end.withDayOfMonth(end.dayOfMonth().getMaximumValue());
        } else {
            DateTime end = App.getInstance().sensorMonths.lastDate;
            return end.withDayOfYear(end.dayOfYear().getMaximumValue());
        }
    }

    /*
     * This gets the last dreamfactory time of the data set for the time period.
     */
    @Override
    public DateTime getLastSensorTime() {
        // Returns the raw last data date of the period's collection, without widening it as
        // getChartEndTime does.
        if (timePeriod == TimePeriod.DAY) {
            return App.getInstance().sensorHours.lastDate;
        } else if (timePeriod == TimePeriod.WEEK || timePeriod == TimePeriod.MONTH) {
            return App.getInstance().sensorDays.lastDate;
        } else {
            return App.getInstance().sensorMonths.lastDate;
        }
    }

    @Override
    public DateTime addDateIntervals(DateTime input, int numIntervalsToAdd) {
        if (timePeriod == TimePeriod.DAY) {
            return input.plusDays(numIntervalsToAdd);
        } else if (timePeriod == TimePeriod.WEEK) {
            return input.plusDays(numIntervalsToAdd * TimeUnitUtils.DAYS_IN_WEEK);
        } else if (timePeriod == TimePeriod.MONTH) {
            return input.plusMonths(numIntervalsToAdd);
        } else {
            return input.plusYears(numIntervalsToAdd);
        }
    }

    /*
     * These assign how many data points will appear on the chart
     * so that will be the size of ArrayList and the number of x-axis labels.
     */
    int numPointsOnChart(DateTime date) {
        // This count sets both the number of axis labels and the number of entries in each data
        // set.
        if (timePeriod == TimePeriod.DAY) {
            // One point a minute or one an hour. The choice follows isFlowLevelChart.
            return isFlowLevelChart() ? TimeUnitUtils.MINUTES_IN_DAY : TimeUnitUtils.HOURS_IN_DAY;
        } else if (timePeriod == TimePeriod.WEEK) {
            return TimeUnitUtils.DAYS_IN_WEEK;
        } else if (timePeriod == TimePeriod.MONTH) {
            return date.dayOfMonth().getMaximumValue();
        } else {
            return TimeUnitUtils.MONTHS_IN_YEAR;
        }
    }

    /**
     * Keys are printed with the timeFormat of the collection getSensorData picks, so lookups match
     * its entries; a failure gives an empty key.
     */
    String pointToDateString(DateTime curDate, int pointNum) {
        try {
            DateTime date = pointToDate(curDate, pointNum);
            // A point the period lacks, such as day 31 of a 30-day month, has no data.
            if (date == null) return "";
            if (timePeriod == TimePeriod.DAY) {
                return isFlowLevelChart() ?
                        SensorMinute.timeFormat.print(date) : SensorHour.timeFormat.print(date);
            } else {
                return SensorDay.timeFormat.print(date);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * pointNum is 1-based. On the minute chart, pointNum 106 gives hour 1, minute 45, parsed from
     * the date part of curDate plus "-01-45". On the hourly chart, pointNum 14 gives hour 13. An
     * invalid day or month throws and yields null.
     */
    DateTime pointToDate(DateTime curDate, int pointNum) {
        try {
            if (timePeriod == TimePeriod.DAY) {
                if (isFlowLevelChart()) {
                    String day = StringUtils.substringBefore(curDate.toString(), "T");
                    int hourNum = (pointNum - 1) / TimeUnitUtils.MINUTES_IN_HOUR;
                    int minNum = (pointNum - 1) % TimeUnitUtils.MINUTES_IN_HOUR;
                    return SensorMinute.timeFormat.parseDateTime(
                            StringUtils.formatUs("%s-%02d-%02d", day, hourNum, minNum));
                } else {
                    String day = StringUtils.substringBefore(curDate.toString(), "T");
                    return SensorHour.timeFormat.parseDateTime(
                            StringUtils.formatUs("%s-%02d", day, pointNum - 1));
                }
            } else {
                if (timePeriod == TimePeriod.WEEK) {
                    return JodaTimeUtils.dateOfLastSunday(curDate).plusDays(pointNum - 1);
                } else if (timePeriod == TimePeriod.MONTH) {
                    return curDate.withDayOfMonth(pointNum);
                } else {
                    return curDate.withMonthOfYear(pointNum).withDayOfMonth(1);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only for the line chart when chartDate is today by the config. It switches to minute
     * data, minute labels, sound-level units and an unfilled line.
     */
    boolean isFlowLevelChart() {
        return isFlowLineChart && App.getInstance().config.isToday(chartDate);
    }
}
