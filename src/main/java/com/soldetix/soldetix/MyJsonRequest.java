/*
 * Volley request for a JSON object reply that never uses Volley's response cache and lets callers
 * set a queue priority, which defaults to NORMAL.
 */
package com.soldetix.soldetix;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class MyJsonRequest extends JsonObjectRequest {

    private Request.Priority mPriority;

    MyJsonRequest(int method, String url, JSONObject jsonRequest,
                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // Caching is switched off at construction, so every send goes to the network.
        setShouldCache(false);
    }

    void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        // Volley reads this to order queued requests; an unset priority counts as NORMAL.
        return mPriority == null ? Priority.NORMAL : mPriority;
    }
}
