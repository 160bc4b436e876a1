/*
 * Configures and draws an MPAndroidChart line chart in one call. drawLineChart applies the
 * general, X-axis and Y-axis settings, then attaches the data and animates. Data is set before the
 * animation and invalidate, so the redraw shows the new data.
 */
package com.soldetix.soldetix;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

class PipeGuardianLineChartUtils {

    /**
     * Any exception from the chart calls is swallowed, which can leave the chart partly configured
     * without telling the caller.
     */
    static void drawLineChart(LineChart lineChart, boolean highlight, boolean legendVisible, boolean axisLeftAtZero,
            ArrayList<String> xLabels, ArrayList<LineDataSet> dataSets, int animationMs) {
        try {
            setupMisc(lineChart, highlight, legendVisible);
            setupXAxis(lineChart);
            setupYAxis(lineChart, axisLeftAtZero);
            setData(lineChart, xLabels, dataSets);
            animate(lineChart, animationMs);
        } catch(Exception ignore) {}
    }

    private static void setupMisc(LineChart lineChart, boolean highlight, boolean legendVisible) {
        lineChart.setDescription("");
        lineChart.setHighlightEnabled(highlight);
        lineChart.getLegend().setEnabled(legendVisible);
    }

    private static void setupXAxis(LineChart lineChart) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
    }

    private static void setupYAxis(LineChart lineChart, boolean axisLeftAtZero) {
        // The left axis starts at zero only when asked; the right axis stays but shows no labels.
        lineChart.getAxisLeft().setStartAtZero(axisLeftAtZero);
        lineChart.getAxisRight().setDrawLabels(false);
    }

    private static void setData(LineChart lineChart, ArrayList<String> xLabels, ArrayList<LineDataSet> dataSets) {
        LineData data = new LineData(xLabels, dataSets);
        lineChart.setData(data);
    }

    private static void animate(LineChart lineChart, int animationMs) {
        // Both axes animate for the same duration, and invalidate requests a redraw.
        lineChart.animateXY(animationMs, animationMs);
        lineChart.invalidate();
    }
}
