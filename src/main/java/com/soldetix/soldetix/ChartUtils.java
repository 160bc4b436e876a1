/*
 * Holds the chart animation duration of 1000 milliseconds as a shared constant.
 */
package com.soldetix.soldetix;

class ChartUtils {
    static final int ANIMATE_MILLIS = 1000;
}
