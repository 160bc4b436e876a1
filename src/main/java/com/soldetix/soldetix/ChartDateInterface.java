package com.soldetix.soldetix;

import org.joda.time.DateTime;

interface ChartDateInterface {
    /**
     * numIntervals may be negative. decrementDate passes -1 to step back one interval.
     */
    DateTime addDateIntervals(DateTime date, int numIntervals);
    DateTime getLastSensorTime();
}
