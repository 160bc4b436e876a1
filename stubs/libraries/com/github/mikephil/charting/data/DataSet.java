// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/** Keeps the entry list it is given, not a copy. */
public abstract class DataSet<T extends Entry> {
    private final List<T> yVals;
    private final String label;
    private boolean drawValues = true;
    int[] colors;

    DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setColor(int color) { colors = new int[] { color }; }

    /**
     * Gives null without an exact match, where the library returns the nearest entry.
     */
    public T getEntryForXIndex(int xIndex) {
        for (T e : yVals)
            if (e.getXIndex() == xIndex)
                return e;
        return null;
    }
}
