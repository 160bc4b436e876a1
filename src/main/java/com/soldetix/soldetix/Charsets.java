/*
 * Gives the UTF-8 charset name as a plain String constant.
 */
package com.soldetix.soldetix;

class Charsets {
    static final String UTF8 = "UTF-8";
}
