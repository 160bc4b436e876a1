/*
 * Treats the location, network and Wi-Fi permissions as one set. It requests them together under a
 * single request code, reports granted only when every one is held, and reports that a rationale
 * is due when any one of them needs it.
 */
package com.soldetix.soldetix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class AppPermissions {

    /**
     * App.onRequestPermissionsResult acts only on results carrying this code.
     */
    final static int MY_APP_REQUEST_CODE = 0;

    private final static String[] PERMISSIONS = {

            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET
    };

    static void requestAllPermissions(Activity activity) {

        ActivityCompat.requestPermissions(activity, PERMISSIONS, MY_APP_REQUEST_CODE);
    }

    static boolean arePermissionsGranted(Activity activity) {

        for (String permission : PERMISSIONS) {
            // A single missing permission is enough to return false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    static boolean shouldShowAppPermissionRationale(Activity activity) {

        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }

        return false;
    }
}
