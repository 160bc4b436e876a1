/*
 * Subclass of JSONArray whose remove builds and returns a new array without the element at pos,
 * leaving this array as it was.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;

public class MyJsonArray extends JSONArray {

    @Override
    public Object remove(int pos) {
        JSONArray newArray = new JSONArray();
        int length = length();
        for (int n = 0; n < length; n++) {
            // A pos outside 0 to length minus one matches no index, so the result is a full copy.
            if (n != pos) {
                try {
                    newArray.put(get(n));
                }
                catch (Exception ignore) {
                }
            }
        }
        return newArray;
    }
}
