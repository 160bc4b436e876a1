/*
 * Callbacks that WifiReceiver invokes for Wi-Fi state changes, fresh scan results and a made
 * connection.
 */
package com.soldetix.soldetix;

/**
 * What WifiReceiver hands on. The SSID is as the platform gives it, in double quotes.
 */
interface WifiEventResponder {
    void onWifiStateChanged();

    void onScanResultsAvailable();

    void onConnected(String ssid);
}
