/*
 * Static helpers that move a chart's date. initDate starts from the chart's last sensor time, or
 * from the current time when that is null. The step methods pass -1 or +1 to the chart's
 * addDateIntervals, so the chart decides how long one step is.
 */
package com.soldetix.soldetix;

import org.joda.time.DateTime;

class ChartDate {

    static DateTime initDate(ChartDateInterface chart) {
        DateTime date = null;
        try {
            date = chart.getLastSensorTime();
            date = date == null ? new DateTime() : date;
        } catch (Exception e) {
            MyLog.d(classFn("Init Date") + e);
        }
        MyLog.d(classFn("Init Date") + date);
        return date;
    }

    static DateTime decrementDate(DateTime date, ChartDateInterface chart) {
        return changeDate(date, chart, -1);
    }

    static DateTime incrementDate(DateTime date, ChartDateInterface chart) {
        return changeDate(date, chart, 1);
    }

    /**
     * numIntervals counts intervals whose length the chart defines, so -1 steps back one interval.
     */
    private static DateTime changeDate(DateTime date, ChartDateInterface chart, int numIntervals) {
        return chart.addDateIntervals(date, numIntervals);
    }

    private static String classFn(String s) {
        return String.format("[%s][%s] ", ChartDate.class.getSimpleName(), s);
    }
}
