/*
 * Converts between liters and gallons and between Celsius and Fahrenheit, with float results and
 * with results rounded to the nearest whole number; the int overloads widen to float first.
 */
package com.soldetix.soldetix;

class PhysicalUnitUtils {

    /**
     * Freezing point of water on each temperature scale.
     */
    final static int FREEZING_CELSIUS = 0;
    final static int FREEZING_FAHRENHEIT = 32;

    static int litersToNearestGallons(int liters) {
        return litersToNearestGallons((float) liters);
    }

    static int litersToNearestGallons(float liters) {
        // Math.round rounds halves up: 10 liters is 2.64172 gallons, giving 3.
        return Math.round(litersToGallons(liters));
    }

    static int gallonsToNearestLiters(int gallons) {
        return gallonsToNearestLiters((float) gallons);
    }

    static int gallonsToNearestLiters(float gallons) {
        return Math.round(gallonsToLiters(gallons));
    }

    static int celsiusToNearestFahrenheit(int celsius) {
        return celsiusToNearestFahrenheit((float) celsius);
    }

    static int celsiusToNearestFahrenheit(float celsius) {
        return Math.round(celsiusToFahrenheit(celsius));
    }

    static int fahrenheitToNearestCelsius(int fahrenheit) {
        return fahrenheitToNearestCelsius((float) fahrenheit);
    }

    static int fahrenheitToNearestCelsius(float fahrenheit) {
        return Math.round(fahrenheitToCelsius(fahrenheit));
    }

    static float celsiusToFahrenheit(float celsius) {
        // For example 100 °C gives 100 × 1.8 + 32 = 212 °F.
        return celsius * 1.8F + 32.0F; // °C × 9/5 + 32
    }

    static float fahrenheitToCelsius(float fahrenheit) {
        return (fahrenheit - 32.0F) / 1.8F; // (°F − 32) × 5/9
    }

    static float gallonsToLiters(float gallons) {
        // 0.264172 is gallons per liter, so dividing gives liters: 1 gallon is about 3.785 liters.
        return (gallons / 0.264172F);
    }

    static float litersToGallons(float liters) {
        return (liters * 0.264172F);
    }
}
