// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/** Keeps the x labels (may be null) and the data sets it is given, not copies; set i is data set index i. */
public abstract class ChartData<T extends DataSet<?>> {
    private final List<String> xVals;
    private final List<T> dataSets;

    ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getXValCount() { return xVals == null ? 0 : xVals.size(); }
    public List<T> getDataSets() { return dataSets; }
}
