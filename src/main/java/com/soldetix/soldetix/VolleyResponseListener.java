package com.soldetix.soldetix;

/**
 * Volley Get request response listener - passed an object (e.g. a jsonObject, jsonArray or string)
 */
interface VolleyResponseListener {
    /**
     * The response is untyped, so the receiver must check or cast it to the type it expects.
     */
    void onResponse(Object response);
    void onError(String error);
}
