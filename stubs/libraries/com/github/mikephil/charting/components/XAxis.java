// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private XAxisPosition position;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
}
