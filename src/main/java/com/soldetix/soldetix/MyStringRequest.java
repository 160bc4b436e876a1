package com.soldetix.soldetix;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Volley request for a plain string reply that never uses Volley's response cache and lets callers
 * set a queue priority, which defaults to NORMAL.
 */
public class MyStringRequest extends StringRequest {

    Priority mPriority;

    public MyStringRequest(int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Caching is switched off, so every send goes to the network.
        setShouldCache(false);
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        // Volley orders queued requests by this value.
        return mPriority == null ? Priority.NORMAL : mPriority;
    }
}
