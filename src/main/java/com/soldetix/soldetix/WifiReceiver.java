/*
 * Turns three Wi-Fi broadcasts into calls on one WifiEventResponder, which setEventResponder must
 * set before broadcasts matter. A network-state broadcast reaches the responder only when its
 * NetworkInfo extra reports connected. The SSID then comes from WifiManager's current connection
 * info, not from the intent.
 */
package com.soldetix.soldetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Hands Wi-Fi state changes, scan results and a made connection to its responder. The SSID is
 * passed as the platform gives it, in double quotes.
 */
class WifiReceiver extends BroadcastReceiver {

    private WifiEventResponder eventResponder;

    void setEventResponder(WifiEventResponder eventResponder) {
        this.eventResponder = eventResponder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a responder is set, or after it is set to null, are
        // dropped.
        if (eventResponder == null)
            return;

        String action = intent.getAction();

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action))
            eventResponder.onWifiStateChanged();
        else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
            eventResponder.onScanResultsAvailable();
        else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // A missing extra, disconnects and intermediate states are ignored, so onConnected
            // fires only for a made connection.
            if (networkInfo == null || !networkInfo.isConnected())
                return;

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            eventResponder.onConnected(wifiManager.getConnectionInfo().getSSID());
        }
    }
}
