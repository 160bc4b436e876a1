/*
 * Thin wrapper over Android's Log that writes under one fixed tag, and only while the app's
 * ENABLE_DEBUG flag is on.
 */
package com.soldetix.soldetix;

import android.util.Log;

class MyLog {

    private static final String TAG = "ABC";

    static void d(String message) {
        if (App.getInstance().ENABLE_DEBUG) {
            Log.d(TAG, message);
        }
    }

    static void e(String message) {
        if (App.getInstance().ENABLE_DEBUG) {
            Log.e(TAG, message);
        }
    }

    static void eStackTrace(Exception e) {
        String trace = Log.getStackTraceString(e);
        // Goes through e, so stack traces are dropped too when debugging is off.
        MyLog.e(trace);
    }
}
