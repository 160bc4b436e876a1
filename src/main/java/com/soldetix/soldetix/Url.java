package com.soldetix.soldetix;

/**
 * Low level url constants
 */
class Url {

    /**
     * Delimiter for url components
     */
    final static String DELIM        = "/";

    /**
     * Delimiter for url query string
     */
    final static String QUERY_STRING = "?";
}
