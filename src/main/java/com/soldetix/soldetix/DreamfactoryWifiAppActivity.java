/*
 * Base activity for screens that join a network on the phone's WiFi. On resume it redirects when
 * there is no current unit; otherwise it makes itself the callback for both cloud and local-server
 * jobs and calls updatePage, and on pause it clears only the local callback. Subclasses call
 * setupWifi before registerWifiReceiver and then connectToWifi. Up to Android P this joins the
 * network in code; on later versions it shows a dialog that copies the password and opens WiFi
 * settings. getWifiSsid gives the connected network's name, or null.
 */
package com.soldetix.soldetix;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import butterknife.BindString;

class DreamfactoryWifiAppActivity extends AppActivity implements PipeGuardianDreamfactory.JobDoneCallBack, WifiEventResponder, PipeGuardianLocalServer.JobDoneCallBack {
  /**
   * The name and password the manual-connect dialog shows and copies. connectToWifiQ ignores its
   * arguments and reads these fields, so they must be set before connectToWifi runs on newer
   * Android.
   */
  String pgSsid;
  String pgPassword;

  /**
   * Set by setupWifi; the P path needs it, and if it is still null the resulting exception is
   * caught and logged in connectToWifi.
   */
  WifiManager  wifiManager;
  /**
   * Null until setupWifi gets that far, and registerWifiReceiver and unregisterWifiReceiver then
   * do nothing.
   */
  WifiReceiver wifiReceiver;

  /**
   * The binding fills these from resources, and showManualWifiConnectDialog joins them in order
   * into its message.
   */
  @BindString(R.string.manual_connect_step_1) String MANUAL_CONNECT_STEP_1;
  @BindString(R.string.manual_connect_step_2) String MANUAL_CONNECT_STEP_2;
  @BindString(R.string.manual_connect_step_2b) String MANUAL_CONNECT_STEP_2B;
  @BindString(R.string.manual_connect_step_3) String MANUAL_CONNECT_STEP_3;
  @BindString(R.string.manual_connect_step_line_term) String MANUAL_CONNECT_STEP_LINE_TERM;

  @Override
  protected void onResume() {
    super.onResume();

    // A redirect leaves both job callbacks unchanged and skips the page refresh.
    if (Navigator.redirectOnNoCurrentUnit(this)) return;

    App.getInstance().pgDreamfactory.setJobDoneCallback(this);
    App.getInstance().pgLocalServer.setJobDoneCallback(this);

    updatePage();
  }

  @Override
  protected void onPause() {
    // Only the local-server callback is cleared here; the cloud one set in onResume is left as is.
    App.getInstance().pgLocalServer.clearJobDoneCallback();
    super.onPause();
  }

  void setupWifi() {
    try {
      wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

      // WiFi is turned on first because a scan needs the radio enabled.
      if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);

      // Scan results arrive as a broadcast, so the receiver must be registered afterwards to see
      // them.
      wifiManager.startScan();

      wifiReceiver = new WifiReceiver();
      wifiReceiver.setEventResponder(this);
    } catch (Exception e) {
    }
  }

  @Override
  public void onWifiStateChanged() {
  }

  @Override
  public void onScanResultsAvailable() {
  }

  @Override
  public void onConnected(String ssid) {
  }

  void registerWifiReceiver() {
    // Any exception ends setup at that step; for example, a failure before the receiver is created
    // leaves wifiReceiver null.
    try {
      if (wifiReceiver == null) return;

      // The receiver hears about four broadcasts: scan results, network state, WiFi on or off, and
      // general connectivity changes.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
      intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

      registerReceiver(wifiReceiver, intentFilter);
    } catch (Exception e) {
    }
  }

  void unregisterWifiReceiver() {
    try {
      if (wifiReceiver == null) return;

      // Android throws if the receiver was never registered, and that is swallowed here.
      unregisterReceiver(wifiReceiver);
    } catch (Exception ignored) {
    }
  }

  void connectToWifi(String ssid, String password) {
    try {
      MyLog.d(classFn("Connect to Wifi") + "Ssid = '" + ssid + "'");

      // API 28 (P) and below can add and enable a network in code; newer versions take the manual
      // dialog path.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        connectToWifiP(ssid, password);
      else
        connectToWifiQ(ssid, password);
    } catch (Exception e) {
      MyLog.e(classFn("Connect to Wifi") + e);
    }
  }

  void connectToWifiP(String ssid, String password) {
    connectToWifiNetwork(buildWifiConfig(ssid, password));
  }

    WifiConfiguration buildWifiConfig(String ssid, String password) {
      WifiConfiguration config = new WifiConfiguration();

      // WifiConfiguration expects a text SSID and passphrase inside double quotes; for example,
      // MyNet becomes "MyNet" with the quotes.
      config.SSID = String.format("\"%s\"", ssid);
      config.preSharedKey = String.format("\"%s\"", password);

      return config;
    }

    void connectToWifiNetwork(WifiConfiguration config) {
      // Adds the network, drops the current one, then enables the new one with all others disabled
      // and reconnects. A network that can't be added leaves the current one connected.
      int netId = wifiManager.addNetwork(config);
      if (netId == -1) return;
      wifiManager.disconnect();
      wifiManager.enableNetwork(netId, true);
      wifiManager.reconnect();
    }

  void connectToWifiQ(String ssid, String password) {
    showManualWifiConnectDialog();
  }

    void showManualWifiConnectDialog() {
      // The message reads step 1, step 2, the unit's network name, step 2b, the line terminator,
      // and step 3.
      new AlertDialog.Builder(this).setTitle(R.string.manual_connect_title)
                                   .setMessage(MANUAL_CONNECT_STEP_1 +
                                               MANUAL_CONNECT_STEP_2 +
                                               pgSsid +
                                               MANUAL_CONNECT_STEP_2B +
                                               MANUAL_CONNECT_STEP_LINE_TERM +
                                               MANUAL_CONNECT_STEP_3)
                                   .setPositiveButton(R.string.manual_connect_goto_wifi, (dialog, which) -> {
                                     // The password is copied before settings opens, so the user
                                     // can paste it there.
                                     copyUnitWifiPasswordToPasteBuffer();

                                     dialog.dismiss();

                                     gotoWifiSettingsPage();
                                   })
                                   .setNegativeButton(R.string.action_cancel, null)
                                   .setIcon(android.R.drawable.ic_dialog_alert)
                                   .show();
    }

      void copyUnitWifiPasswordToPasteBuffer() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and the settings page still
        // opens.
        ClipData clip = ClipData.newPlainText("pipeguardian wifi password", pgPassword);
        if (clipboard != null) clipboard.setPrimaryClip(clip);
      }

      void gotoWifiSettingsPage() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      }

  String getWifiSsid() {
    String ssid = null;

    try {
      ConnectivityManager connectivityMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
      // This asks for the WiFi network in particular, so a phone online only through mobile data
      // gets null.
      NetworkInfo networkInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

      // Any exception in this block, such as a missing service or network info, leaves ssid null.
      if (networkInfo.isConnected()) {
        final WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        // Kept in the quotes the platform puts around the name, as the unit checks compare it.
        ssid = wifiInfo.getSSID();
      }
    } catch (Exception ignored) {
    }

    return ssid;
  }

  @Override
  public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
    // Cloud job results go to the shared default handling with this activity as context.
    App.getInstance().pgDreamfactory.defaultJobDoneCallback(this, job);
  }

  @Override
  public void refreshPageOnDreamfactoryDownload() {
    updatePage();
  }

  @Override
  public void localJobDoneCallback(PipeGuardianLocalServer.Job job) {
    // Local-server job results go to the shared default handling.
    App.getInstance().pgLocalServer.defaultJobDoneCallback(job);
  }

  /**
   * A hook for subclasses, called on resume and after each cloud download; it does nothing here.
   */
  void updatePage() {
  }
}
