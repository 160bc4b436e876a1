// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, List<LineDataSet> dataSets) { super(xVals, dataSets); }
}
