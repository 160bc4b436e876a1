// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private T data;
    private String description;
    private boolean highlightEnabled = true;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;
    private int animationMillisX, animationMillisY;

    Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { this.data = data; }
    public T getData() { return data; }
    public void setDescription(String description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void highlightValues(Highlight[] highs) { highlighted = highs; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animationMillisX = durationMillisX;
        animationMillisY = durationMillisY;
    }

    /** A tap selects the entry at the x index under the finger (x labels spread evenly over the width). */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || !highlightEnabled || listener == null || data == null || getWidth() == 0)
            return true;
        // Unlike the library, which maps a tap through its chart offsets and value transform, this
        // stub spreads x indices evenly over the view width. With 10 labels and a 500-pixel view,
        // a lift at x 260 picks index 5.
        int xIndex = (int) (event.getX() * data.getXValCount() / getWidth());
        for (int i = 0; i < data.getDataSets().size(); i++) {
            Entry e = data.getDataSets().get(i).getEntryForXIndex(xIndex);
            if (e != null) {
                Highlight h = new Highlight(xIndex, i);
                highlighted = new Highlight[] { h };
                listener.onValueSelected(e, i, h);
                return true;
            }
        }
        highlighted = null;
        listener.onNothingSelected();
        return true;
    }
}
