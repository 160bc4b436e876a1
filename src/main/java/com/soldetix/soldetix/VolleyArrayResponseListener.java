/*
 * Receives either a JSON array response or an error string from a request.
 */
package com.soldetix.soldetix;

import org.json.JSONArray;

interface VolleyArrayResponseListener {
    void onResponse(JSONArray response);
    void onError(String error);
}
