package com.soldetix.soldetix;

import org.joda.time.DateTime;

interface ChartDateInterface {
    /**
     * i may be negative. decrementDate passes -1 to step back one interval.
     */
    DateTime addDateIntervals(DateTime date, int i);
    DateTime getLastSensorTime();
}
