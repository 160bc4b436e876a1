/*
 * Shows the current unit's alarm: title, unit name, a chart of recent sensor hours, and advice
 * text. On every updatePage call the page is rebuilt in this order: chart label, then x labels and
 * y points, then the chart draw, then the advice. The building steps and the drawing step share
 * state through xData and yData. A flow alarm plots four hours of flow. Every other alarm plots
 * twelve hours of pipe temperature, and cold and hot alarms add a red limit line. isFirstRun makes
 * only the first draw after a resume animate.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Hours;

public class AlarmInfoActivity extends DreamfactoryAppActivity {
  /**
   * Chart widths in hours; numHoursOnChart picks one of them for the current alarm.
   */
  static final int NUM_HOURS_ON_TEMPERATURE_CHART = 12;
  static final int NUM_HOURS_ON_FLOW_CHART = 4;

  @BindView(R.id.textview_alarm_info_title)
  TextView titleText;
  @BindView(R.id.textview_alarm_info_subtitle)
  TextView subtitleText;
  @BindView(R.id.textview_alarm_info_chart_unit) TextView chartUnitText;
  @BindView(R.id.linechart_alarm_info) LineChart lineChart;
  @BindView(R.id.textview_alarm_info_advice) TextView adviceText;

  @BindColor(R.color.red) int RED;
  @BindColor(R.color.orange) int ORANGE;
  @BindColor(R.color.aqua) int AQUA;
  @BindColor(R.color.dark_blue) int DARK_BLUE;

  @BindString(R.string.alarm_info_flow) String FLOW;
  @BindString(R.string.alarm_info_temperature) String TEMPERATURE;
  @BindString(R.string.space) String SPACE;
  @BindString(R.string.unit_am) String AM;
  @BindString(R.string.unit_pm) String PM;
  @BindString(R.string.space_open_parenthesis) String SPACE_OPEN_PARENTHESIS;
  @BindString(R.string.unit_degrees) String DEGREES;
  @BindString(R.string.close_parenthesis) String CLOSE_PARENTHESIS;

  /**
   * Hour labels and plotted lines. Each one is null after a failed build. xData is also null when
   * the sensor data is more than a day away from the device time.
   */
  ArrayList<String> xData;
  ArrayList<LineDataSet> yData;

  boolean isFirstRun;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_alarm_info);
  }

  @Override
  protected void onResume() {
    // Set before super.onResume(), so a redraw it triggers is treated as the first run and gets
    // the animated draw.
    isFirstRun = true;
    super.onResume();
  }

  @Override
  void updatePage() {
    // setChartData must run before drawChart, because drawChart reads the xData and yData it
    // builds.
    AlarmActivityUtils.setTitle(this, titleText);
    AlarmActivityUtils.setUnitName(subtitleText);
    setChartUnit();
    setChartData();
    drawChart();
    setAdvice();
  }

  void setChartUnit() {
    try {
      // A low battery alarm hides the unit label. Any exception is swallowed and leaves the label
      // unchanged.
      int visibility = App.getInstance().currentUnit.alarm.isLowBatteryAlarm() ? View.GONE : View.VISIBLE;
      chartUnitText.setVisibility(visibility);
      String chartUnit = App.getInstance().currentUnit.alarm.isFlowAlarm() ? flowChartText() : temperatureChartText();
      chartUnitText.setText(chartUnit);
    } catch (Exception e) {}
  }

  String flowChartText() {
    return FLOW + SPACE_OPEN_PARENTHESIS + App.getInstance().config.getFlowUnit() + CLOSE_PARENTHESIS;
  }

  String temperatureChartText() {
    return TEMPERATURE + SPACE_OPEN_PARENTHESIS + DEGREES + App.getInstance().config.getTemperatureUnit() + CLOSE_PARENTHESIS;
  }

  void setChartData() {
    setXData();
    setYData();
  }

  void setXData() {
    try {
      xData = new ArrayList<>();
      DateTime deviceDatetime = App.getInstance().config.getDeviceDatetime();
      DateTime currentDate = App.getInstance().sensorHours.lastDate;
      MyLog.d("Sensor Hours Last Date = " + currentDate);
      // The gap is taken as an absolute value, so a last sensor hour more than 24 hours before or
      // after the device time both clear the labels.
      if (Math.abs(Hours.hoursBetween(deviceDatetime, currentDate).getHours()) > 24) {
        xData = null;
      } else {
        int numHours = numHoursOnChart();
        // Starts numHours-1 hours back so that the last label is the last sensor hour. Example: a
        // flow alarm with lastDate at 14:00 gives 11 AM, 12 PM, 1 PM, 2 PM.
        DateTime nextDate = currentDate.minusHours(numHours - 1);
        for (int i = 0; i < numHours; i++) {
          int hourOfDay = nextDate.getHourOfDay();
          // Converts to a 12-hour clock: hour 0 gives 12 AM, 12 gives 12 PM, and 13 gives 1 PM.
          int hour = (hourOfDay % 12) == 0 ? 12 : hourOfDay % 12;
          String hourString = hour + SPACE + (hourOfDay < 12 ? AM : PM);
          xData.add(hourString);
          nextDate = nextDate.plusHours(1);
        }
        MyLog.d(classFn("Init X Axis") + xData);
      }
    } catch (Exception e) {
      MyLog.e(classFn("Init X Axis") + e);
      xData = null;
    }
  }

  void setYData() {
    try {
      ArrayList<Entry> dataEntries = new ArrayList<>();
      ArrayList<Entry> limitEntries = new ArrayList<>();

      int numHours = numHoursOnChart();
      // Uses the same start time as setXData, so the point at index i matches label i.
      DateTime nextDate = App.getInstance().sensorHours.lastDate.minusHours(numHours - 1);

      float coldLimit = App.getInstance().config.getColdLimit();
      float hotLimit = App.getInstance().config.getHotLimit();
      // Carries the last Celsius temperature forward, so the latest hour can reuse it when its
      // reading is near zero.
      double lastTemperature = 0d;
      for (int i = 0; i < numHours; i++) {
        lastTemperature = addPointToDataLine(dataEntries, nextDate, i, lastTemperature);
        addPointToLimitLine(limitEntries, coldLimit, hotLimit, i);
        nextDate = nextDate.plusHours(1);
      }
      yData = new ArrayList<>();

      // Flow alarms are red and cold alarms dark blue; every other alarm, including low battery,
      // is orange.
      int dataColor = App.getInstance().currentUnit.alarm.isFlowAlarm() ? RED : App.getInstance().currentUnit.alarm.isColdAlarm() ? DARK_BLUE : ORANGE;
      yData.add(buildLineDataSet(dataEntries, "Data", dataColor));

      // Low battery alarms add no limit points, so the size check skips their limit line. Cold and
      // hot alarms add one limit point per hour.
      if (!App.getInstance().currentUnit.alarm.isFlowAlarm() && limitEntries.size() == dataEntries.size())
        yData.add(buildLineDataSet(limitEntries, "Limit", RED));

    } catch (Exception e) {
      MyLog.e(classFn("Set Y Data") + e);
      yData = null;
    }
  }

  int numHoursOnChart() {
    return App.getInstance().currentUnit.alarm.isFlowAlarm() ? NUM_HOURS_ON_FLOW_CHART : NUM_HOURS_ON_TEMPERATURE_CHART;
  }

  /**
   * Looks up the sensor hour by its formatted time. A missing hour is plotted as 0 and leaves
   * lastTemperature unchanged. The x value of the point is its index. Returns the Celsius
   * temperature to carry into the next call.
   */
  double addPointToDataLine(ArrayList<Entry> dataLine, DateTime nextDate, int index, double lastTemperature) {
    MyLog.d(classFn("Add Point") + "Time = " + nextDate);

    String time = SensorHour.timeFormat.print(nextDate);
    MyLog.d(classFn("Add Point") + "Index = " + index + ", Time = " + time);

    SensorHour sensorHour = App.getInstance().sensorHours.get(time);
    double timelineValue = 0d;
    if (sensorHour != null) {
      if (App.getInstance().currentUnit.alarm.isFlowAlarm()) {
        timelineValue = sensorHour.flow;
      } else {
        timelineValue = sensorHour.pipeTemperatureC;
        // A near-zero reading in the latest hour is treated as missing; reuse the previous temperature
        if (index == numHoursOnChart() - 1 && timelineValue < 0.1 && timelineValue > -0.1)
          timelineValue = lastTemperature;
        // Saved before the Fahrenheit conversion, so the value carried forward stays in Celsius
        // and is converted only once.
        lastTemperature = timelineValue;

        if (App.getInstance().config.isFahrenheit()) timelineValue = PhysicalUnitUtils.celsiusToFahrenheit((float) timelineValue);
      }
    }
    MyLog.d(classFn("Pt to Line") + "Time = " + time + ", Value = " + timelineValue);
    dataLine.add(new Entry((float) timelineValue, index));
    return lastTemperature;
  }

  void addPointToLimitLine(ArrayList<Entry> limitLine, float coldLimit, float hotLimit, int index) {
    // Flow and low battery alarms add no limit point.
    if (App.getInstance().currentUnit.alarm.isColdAlarm())
      limitLine.add(new Entry(coldLimit, index));
    else if(App.getInstance().currentUnit.alarm.isHotAlarm())
      limitLine.add(new Entry(hotLimit, index));
  }

  LineDataSet buildLineDataSet(ArrayList<Entry> dataEntries, String title, int color) {
    LineDataSet dataSet = new LineDataSet(dataEntries, title);
    dataSet.setDrawValues(false);
    dataSet.setColor(color);
    dataSet.setDrawCircles(false);
    dataSet.setLineWidth(2f);
    dataSet.setDrawFilled(false);
    dataSet.setFillColor(AQUA);
    dataSet.setDrawCubic(true);
    return dataSet;
  }

  void drawChart() {
    // No chart is drawn when yData is null or empty.
    if (yData != null && yData.size() >= 1)
      try {
        // The first draw after each resume animates for a second; later redraws do not animate.
        int animationMillis = isFirstRun ? ChartUtils.ANIMATE_MILLIS : 0;
        // Cleared before drawing, so a later redraw in the same resume does not animate, even if
        // this draw throws.
        isFirstRun = false;
        boolean isFlow = App.getInstance().currentUnit.alarm.isFlowAlarm();
        PipeGuardianLineChartUtils.drawLineChart(lineChart, false, false, isFlow, xData, yData, animationMillis);
      } catch (Exception e) {}
  }

  void setAdvice() {
    try {
      Alarm alarm = App.getInstance().currentUnit.alarm;
      // The advice checks cold first, then hot, then low battery; anything else gets the flow
      // advice.
      int adviceId = alarm.isColdAlarm() ? R.string.alarm_info_cold_advice :
          alarm.isHotAlarm() ? R.string.alarm_info_hot_advice :
              alarm.isLowBatteryAlarm() ? R.string.alarm_info_low_battery_advice :
                  R.string.alarm_info_flow_advice;

      adviceText.setText(adviceId);
    } catch (Exception e) {}
  }

  @OnClick(R.id.button_alarm_info_more_info) void whoIsResponding() {
    Navigator.redirectToAlarmContacts(this);
  }

  @OnClick(R.id.button_alarm_info_status) void returnToStatusPage() {
    Navigator.redirectToStatus(this);
  }
}
