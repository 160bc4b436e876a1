package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules of the small model classes that the screens rest on.
 */
public class ModelRulesTest {

    @Test
    public void countriesMapBetweenNamesAndCodesWithTheUnitedStatesForUnknownOnes() {
        String[] names = Country.getNames();
        String[] sorted = names.clone();
        Arrays.sort(sorted);

        assertTrue(Arrays.equals(sorted, names));
        assertTrue(Arrays.asList(names).contains("Germany"));
        assertEquals("DE", Country.getCountryCode("Germany"));
        assertEquals("Germany", Country.getCountry("DE"));
        assertEquals("United States", Country.getCountry(""));
        assertEquals("US", Country.getCountryCode("Atlantis"));
    }

    @Test
    public void weatherIsReadFromADayRowAndIsUnknownWithoutItsColumns() throws Exception {
        Weather weather = new Weather(new JSONObject("{da:'2026-12-01', fl:300, lt:-2, ht:10, at:4, hm:70}"));

        assertTrue(weather.hasRealData());
        assertEquals(-2, weather.lowTemperatureC);
        assertEquals(70, weather.humidityPercent);
        assertEquals(50.0f, weather.highTemperatureF(), 0.001f);
        assertEquals(39, weather.averageTemperatureNearestF());

        Weather none = new Weather(new JSONObject("{da:'2026-12-01', fl:300}"));
        assertFalse(none.hasRealData());
        assertEquals(0, none.highTemperatureC);
    }

    @Test
    public void temperaturesAreKeptInTheValidRange() {
        assertEquals(100, Weather.truncateTemperatureToValidC(500));
        assertEquals(-60, Weather.truncateTemperatureToValidC(-80));
        assertEquals(21, Weather.truncateTemperatureToValidC(21));
    }

    @Test
    public void aForecastWithARainWordAnyCaseCountsAsRain() {
        assertTrue(WeatherForecast.containsRainword("Light rain, high of 12"));
        assertTrue(WeatherForecast.containsRainword("Heavy SNOW tonight"));
        assertFalse(WeatherForecast.containsRainword("Sunny, high of 21"));
        assertFalse(WeatherForecast.containsRainword(null));
    }
}
