/*
 * Reads a day's low, high and average Celsius temperatures, clamped to a valid range, plus
 * humidity from a JSON row, and gives Fahrenheit forms for display. Any read failure leaves every
 * field at zero and hasRealData false.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

/**
 * A day's weather, read from the same day or month row that carries "da" and "fl". A row without
 * weather gives a Weather without real data, so one such day never stops a whole list.
 */
class Weather {
    private static final String LOW_TEMPERATURE_C = "lt";
    private static final String HIGH_TEMPERATURE_C = "ht";
    private static final String AVERAGE_TEMPERATURE_C = "at";
    private static final String HUMIDITY_PERCENT = "hm";
    private static final int MINIMUM_VALID_C = -60;
    private static final int MAXIMUM_VALID_C = 100;

    int lowTemperatureC;
    int highTemperatureC;
    int averageTemperatureC;
    int humidityPercent;
    /**
     * True only after all four values were read.
     */
    private boolean realData;

    /**
     * An empty Weather has all values at zero and no real data.
     */
    Weather() {
    }

    Weather(JSONObject json) {
        try {
            lowTemperatureC = truncateTemperatureToValidC(json.getInt(LOW_TEMPERATURE_C));
            highTemperatureC = truncateTemperatureToValidC(json.getInt(HIGH_TEMPERATURE_C));
            averageTemperatureC = truncateTemperatureToValidC(json.getInt(AVERAGE_TEMPERATURE_C));
            humidityPercent = json.getInt(HUMIDITY_PERCENT);
            realData = true;
        } catch (Exception e) {
            // Values read before the failing key are reset too, so no partial row survives.
            lowTemperatureC = highTemperatureC = averageTemperatureC = humidityPercent = 0;
        }
    }

    static int truncateTemperatureToValidC(int temperatureC) {
        // Clamps to the range -60 to 100: for example, -75 gives -60, 120 gives 100 and 21 stays
        // 21. Humidity is not clamped.
        return Math.max(MINIMUM_VALID_C, Math.min(MAXIMUM_VALID_C, temperatureC));
    }

    boolean hasRealData() {
        return realData;
    }

    float lowTemperatureF() {
        return PhysicalUnitUtils.celsiusToFahrenheit(lowTemperatureC);
    }

    float highTemperatureF() {
        return PhysicalUnitUtils.celsiusToFahrenheit(highTemperatureC);
    }

    int lowTemperatureNearestF() {
        // Math.round rounds half up, so 67.5 gives 68.
        return Math.round(lowTemperatureF());
    }

    int highTemperatureNearestF() {
        return Math.round(highTemperatureF());
    }

    int averageTemperatureNearestF() {
        return PhysicalUnitUtils.celsiusToNearestFahrenheit(averageTemperatureC);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { low: " + lowTemperatureC + ", high: " + highTemperatureC +
                ", average: " + averageTemperatureC + ", humidity: " + humidityPercent + ", realData: " + realData + " }";
    }
}
