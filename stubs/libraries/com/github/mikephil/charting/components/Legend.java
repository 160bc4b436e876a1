// Stand-in for the MPAndroidChart library (2.x API): keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
