// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean drawLabels = true;
    private boolean startAtZero = true;

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }
}
