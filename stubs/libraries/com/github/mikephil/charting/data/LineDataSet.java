// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean drawCircles = true;
    private float lineWidth;
    private boolean drawFilled;
    private int fillColor;
    private boolean drawCubic;

    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void setFillColor(int color) { fillColor = color; }
    public void setDrawCubic(boolean enabled) { drawCubic = enabled; }
}
