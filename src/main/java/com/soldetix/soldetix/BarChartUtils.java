/*
 * Draws a bar chart in a fixed order: general settings, axes, data, then animation, which also
 * requests a redraw. Callers pass the x labels and one or more data sets, and these are combined
 * into a single BarData.
 */
package com.soldetix.soldetix;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.ArrayList;

class BarChartUtils {

    static void drawChart(BarChart barChart, boolean showLegend, ArrayList<String> xValues, ArrayList<BarDataSet> dataSets, int animationDuration) {

        setupMisc(barChart, showLegend);
        setupXAxis(barChart);
        setupYAxis(barChart);
        setData(barChart, xValues, dataSets);
        animate(barChart, animationDuration);
    }

    private static void setupMisc(BarChart barChart, boolean legendEnabled) {

        // Misc.
        barChart.setDescription("");
        barChart.getLegend().setEnabled(legendEnabled);
    }

    private static void setupXAxis(BarChart barChart) {

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
    }

    private static void setupYAxis(BarChart barChart) {

        // Values are labelled on the left axis only.
        barChart.getAxisRight().setDrawLabels(false);
    }

    private static void setData(BarChart barChart, ArrayList<String> xValues, ArrayList<BarDataSet> dataSets) {

        // Pairs the x labels with the data sets, so each label sits under the bars at its index.
        BarData data = new BarData(xValues, dataSets);
        barChart.setData(data);
    }

    private static void animate(BarChart barChart, int animationDuration) {

        // Animates both axes over the same duration in milliseconds, and invalidate makes the
        // chart redraw with the new data.
        barChart.animateXY(animationDuration, animationDuration);
        barChart.invalidate();
    }
}
