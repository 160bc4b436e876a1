/*
 * Converts between the two-letter ISO codes that Locale knows and their English country names for
 * the spinner. Both lookups match by name or by code, and DEFAULT_CODE is the fallback when
 * nothing matches.
 */
package com.soldetix.soldetix;

import java.util.Arrays;
import java.util.Locale;

/**
 * Country names for the spinner and their two-letter codes, which the config stores in
 * devCountry. An unknown or empty value maps to the United States, the page's default.
 */
class Country {
    private static final String DEFAULT_CODE = "US";

    private static final String[] CODES = Locale.getISOCountries();

    static String[] getNames() {
        String[] names = new String[CODES.length];

        for (int i = 0; i < CODES.length; i++)
            names[i] = nameOf(CODES[i]);

        // Sorting by name means positions here no longer match CODES, so lookups always go by
        // name, never by index.
        Arrays.sort(names);

        return names;
    }

    static String getCountryCode(String name) {
        for (String code : CODES)
            if (nameOf(code).equals(name))
                return code;

        return DEFAULT_CODE;
    }

    static String getCountry(String code) {
        for (String isoCode : CODES)
            if (isoCode.equals(code))
                return nameOf(isoCode);

        return nameOf(DEFAULT_CODE);
    }

    private static String nameOf(String code) {
        // Names are always in US English, whatever the device language, so the names
        // getCountryCode compares are the same ones getNames offered.
        return new Locale("", code).getDisplayCountry(Locale.US);
    }
}
