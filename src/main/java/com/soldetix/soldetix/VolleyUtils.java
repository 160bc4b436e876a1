/*
 * Builds POST requests with fixed headers and a JSON body, queues them on App's request queue
 * under TAG, and keeps each one in a list so cancelAllRequests can cancel them together.
 */
package com.soldetix.soldetix;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends JSON requests on App's queue. cancelAllRequests cancels only the requests sent from here.
 */
class VolleyUtils {
    private static final String TAG = "VolleyUtils";

    static int requestQueueLength;

    /**
     * Requests stay here after they finish; only cancelAllRequests empties the list.
     */
    private static final ArrayList<Request<?>> requests = new ArrayList<>();

    /**
     * True when the request is queued and the listener will be told; false when it could not be
     * sent.
     */
    static boolean postJson(String url, final HashMap<String, String> headers, JSONObject body,
                            final VolleyResponseListener listener, int timeoutSeconds) {
        try {
            MyJsonRequest request = new MyJsonRequest(Request.Method.POST, url, body,
                    listener::onResponse, error -> listener.onError(String.valueOf(error))) {
                @Override
                public Map<String, String> getHeaders() {
                    return headers;
                }
            };
            // Each request gets one attempt with the given timeout and zero Volley retries.
            request.setRetryPolicy(new DefaultRetryPolicy(TimeUnitUtils.secondsToMillis(timeoutSeconds), 0, 1f));

            // The request is added to the list before it is queued, so a cancel always reaches it.
            requests.add(request);
            App.getInstance().addToRequestQueue(request, TAG);
            return true;
        } catch (Exception e) {
            // Any exception while building or queueing is logged, and the listener is never
            // called.
            MyLog.e("[VolleyUtils][Post Json] " + e);
            return false;
        }
    }

    static void cancelAllRequests() {
        for (Request<?> request : requests)
            request.cancel();

        requests.clear();
    }
}
