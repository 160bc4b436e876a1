/*
 * Decides whether a free-text forecast mentions wet weather by a case-insensitive substring search
 * for a fixed list of words, so "Showers" or "Thunderstorms" count; null counts as no rain.
 */
package com.soldetix.soldetix;

import java.util.Locale;

/**
 * The forecast is free text from the server; it may be null before the downloads.
 */
class WeatherForecast {
    private static final String[] RAINWORDS = {
            "rain", "shower", "drizzle", "storm", "thunder", "snow", "sleet", "hail", "precip"
    };

    static boolean containsRainword(String forecast) {
        if (forecast == null)
            return false;

        // Locale.US keeps the lowercasing the same on phones whose locale has other case rules,
        // such as the dotted and dotless I.
        String text = forecast.toLowerCase(Locale.US);

        for (String rainword : RAINWORDS)
            if (text.contains(rainword))
                return true;

        return false;
    }
}
