/*
 * A single sensor reading: flow, pipe temperature in Celsius, and weather.
 */
package com.soldetix.soldetix;

interface SensorDataPoint {
    double getFlow();

    double getPipeTemperatureC();

    Weather getWeather();
}
