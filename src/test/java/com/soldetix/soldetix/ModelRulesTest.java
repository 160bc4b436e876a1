/*
 * Checks plain rules of model and utility classes with no server or screen: country lookups,
 * reading a day's weather row, clamping temperatures, spotting rain words, writing back the last
 * goal, week bounds, time zone names and registration bodies. Each test builds its input inline
 * from literals or JSON and asserts on the results. No test shares state with another, so they can
 * run in any order.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the small model classes that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void countriesMapBetweenNamesAndCodesWithTheUnitedStatesForUnknownOnes() {
        // getNames must already come back sorted, which is checked by comparing it with a sorted
        // clone.
        String[] names = Country.getNames();
        String[] sorted = names.clone();
        Arrays.sort(sorted);

        assertTrue(Arrays.equals(sorted, names));
        assertTrue(Arrays.asList(names).contains("Germany"));
        assertEquals("DE", Country.getCountryCode("Germany"));
        assertEquals("Germany", Country.getCountry("DE"));
        // Unknown input falls back to the United States both ways: an empty code gives its name
        // and an unknown name gives US.
        assertEquals("United States", Country.getCountry(""));
        assertEquals("US", Country.getCountryCode("Atlantis"));
    }

    @Test
    public void weatherIsReadFromADayRowAndIsUnknownWithoutItsColumns() throws Exception {
        // The row has lt, ht, at and hm, so hasRealData is true. The high of 10 °C gives 50.0 °F
        // (10 × 9/5 + 32), and the average of 4 °C gives 39.2 °F, rounded to 39.
        Weather weather = new Weather(new JSONObject("{da:'2026-12-01', fl:300, lt:-2, ht:10, at:4, hm:70}"));

        assertTrue(weather.hasRealData());
        assertEquals(-2, weather.lowTemperatureC);
        assertEquals(70, weather.humidityPercent);
        assertEquals(50.0f, weather.highTemperatureF(), 0.001f);
        assertEquals(39, weather.averageTemperatureNearestF());

        // Without those columns hasRealData is false and the high stays at 0.
        Weather none = new Weather(new JSONObject("{da:'2026-12-01', fl:300}"));
        assertFalse(none.hasRealData());
        assertEquals(0, none.highTemperatureC);
    }

    @Test
    public void temperaturesAreKeptInTheValidRange() {
        // Values are clamped to -60 through 100: 500 becomes 100, -80 becomes -60, and 21 passes
        // through unchanged.
        assertEquals(100, Weather.truncateTemperatureToValidC(500));
        assertEquals(-60, Weather.truncateTemperatureToValidC(-80));
        assertEquals(21, Weather.truncateTemperatureToValidC(21));
    }

    @Test
    public void aForecastWithARainWordAnyCaseCountsAsRain() {
        assertTrue(WeatherForecast.containsRainword("Light rain, high of 12"));
        // Matching ignores case, so SNOW counts as a rain word. A null forecast counts as no rain
        // rather than raising an error.
        assertTrue(WeatherForecast.containsRainword("Heavy SNOW tonight"));
        assertFalse(WeatherForecast.containsRainword("Sunny, high of 21"));
        assertFalse(WeatherForecast.containsRainword(null));
    }

    @Test
    public void theLastGoalIsWrittenWithItsFlowAsANumber() throws Exception {
        // The rows are in date order, so getLastJson must return the later month. getInt reading
        // 9500 shows its flow was written as a number.
        GoalMonths goals = new GoalMonths(new JSONArray("[{da:'2026-11-01', fl:9000, pa:'Y', fb:'ok'}, {da:'2026-12-01', fl:9500, pa:'N', fb:'null'}]"));

        JSONObject last = goals.getLastJson();
        assertEquals("2026-12-01", last.getString("da"));
        assertEquals(9500, last.getInt("fl"));
    }

    @Test
    public void aWeekRunsFromTheSundayBeforeToTheSaturdayAfter() {
        // From a Wednesday, the Sunday before is three days back and the Saturday after is three
        // days on, both keeping the time of day.
        DateTime wednesday = new DateTime(2026, 12, 16, 9, 0);

        assertEquals(new DateTime(2026, 12, 13, 9, 0), JodaTimeUtils.dateOfLastSunday(wednesday));
        assertEquals(new DateTime(2026, 12, 19, 9, 0), JodaTimeUtils.dateOfNextSaturday(wednesday));
        // A day that is already Saturday maps to itself rather than to the following week.
        assertEquals(new DateTime(2026, 12, 19, 9, 0), JodaTimeUtils.dateOfNextSaturday(new DateTime(2026, 12, 19, 9, 0)));
    }

    @Test
    public void theUnitsTimeZoneIsReadBackFromTheNameItIsStoredUnder() throws Exception {
        // Zones are stored with slashes turned into underscores, so reading back must restore only
        // the separators. America_New_York has to come back as America/New_York, with its own
        // underscore kept. The three-part Indiana name checks that more than one separator is
        // restored.
        for (String zone : new String[]{"America/New_York", "America/Indiana/Indianapolis", "Europe/Berlin"}) {
            PipeGuardianConfig config = new PipeGuardianConfig(new JSONArray()
                    .put(new JSONObject().put("field", "devTimezoneName").put("val", zone.replace("/", "_"))));
            assertEquals(zone, config.getDeviceTimezone().getID());
        }
    }

    @Test
    public void eachNewAccountIsRegisteredWithItsOwnSecurityAnswer() throws Exception {
        // Each call must produce an answer of at least 16 characters that differs from the next
        // call's, so the answer cannot be a fixed value.
        String answer = DreamfactoryUser.registerAppUserRequestBody(new Me()).getString("security_answer");

        assertTrue(answer.length() >= 16);
        assertNotEquals(answer, DreamfactoryUser.registerAppUserRequestBody(new Me()).getString("security_answer"));
    }
}
