// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int highLightColor;

    public BarDataSet(List<BarEntry> yVals, String label) { super(yVals, label); }

    /** One colour per entry, by index. */
    public void setColors(int[] colors) { this.colors = colors; }
    public void setHighLightColor(int color) { highLightColor = color; }
}
