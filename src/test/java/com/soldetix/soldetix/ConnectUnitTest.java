/*
 * Tests the page that gives a unit the home Wi-Fi network. Settings opens
 * ConnectUnitToWiFiActivity, the phone's scan results fill a network list, and the user enters a
 * password and zip code. Wi-Fi events come from setting shadow WifiManager and ConnectivityManager
 * state and then broadcasting the platform intents, which WifiReceiver passes to the app.
 * LocalUnitTest.runClock and AppDriver.await drive the main looper until the page, the UnitServer
 * and the CloudServer reach the checked state.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import cloud.CloudServer;
import unit.UnitServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectUnitTest {
    private CloudServer cloud;
    private UnitServer unit;

    @Before
    public void setUp() throws Exception {
        // The cloud is reset first so the owner's sign-in and the unit's config start from seeded
        // values.
        cloud = AppDriver.freshCloud();
        unit = UnitServer.start();
        LocalUnitTest.grantPermissionsAndClearDiscovery();
        // Every test starts with the phone on the home network.
        phoneJoins("Owens-Home");
    }

    @Test
    public void settingsConnectsTheUnitToTheHomeWifi() throws Exception {
        ConnectUnitToWiFiActivity page = openConnectPage();
        Spinner country = page.findViewById(R.id.spinner_connect_unit_country);
        // The country is chosen by its display name; the cloud config later holds the code CA.
        country.setSelection(SpinnerUtils.getSpinnerIndex(country, "Canada"));
        enter(page, "rainyday42", "K1A 0B1");
        // Waits until the page shows a dialog; its positive button is pressed next.
        LocalUnitTest.runClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The phone joining the unit's own network is what lets the page talk to the unit.
        phoneJoins("PipeGuardian-1001");
        // Waits until the app's unitHasInternet flag is set.
        LocalUnitTest.runClock(() -> App.getInstance().unitHasInternet);

        assertTrue(message(page).contains(page.getString(R.string.local_server_got_internet)));
        // The UnitServer holds the network name and password it was sent.
        assertEquals("Owens-Home", unit.ssid);
        assertEquals("rainyday42", unit.password);
        JSONObject config = cloud.units.get(1001).getJSONObject("config");
        assertEquals("Owens-Home", config.getString("appCustomerApSsid"));
        assertEquals("CA", config.getString("devCountry"));
        // The space is removed before saving: "K1A 0B1" becomes "K1A0B1".
        assertEquals("K1A0B1", config.getString("devZipCode"));
    }

    @Test
    public void anEmptyPasswordOrAWrongZipCodeIsRefusedWithThePagesMessage() throws Exception {
        ConnectUnitToWiFiActivity page = openConnectPage();
        // An empty password and a zip code containing "|" must both fail validation.
        enter(page, "", "021|39");

        assertEquals(page.getString(R.string.connect_unit_enter_your_info), message(page));
        assertEquals(page.getString(R.string.error_required_field),
                ((EditText) page.findViewById(R.id.edittext_connect_unit_wifi_password)).getError().toString());
        assertEquals(page.getString(R.string.error_invalid_field),
                ((EditText) page.findViewById(R.id.edittext_connect_unit_zip)).getError().toString());
        // The seeded zip code is unchanged, so nothing was written to the cloud.
        assertEquals("02139", cloud.units.get(1001).getJSONObject("config").getString("devZipCode"));
    }

    @Test
    public void withNoHomeNetworkPickedTheStepsStopAtTheFields() throws Exception {
        // No scan has run, so no home network has been picked when Start is pressed.
        ConnectUnitToWiFiActivity page = openConnectPageBeforeTheScan();
        enter(page, "rainyday42", "02139");

        assertEquals(page.getString(R.string.connect_unit_enter_your_info), message(page));
        // No appCustomerApSsid key means the config was never written to the cloud.
        assertFalse(cloud.units.get(1001).getJSONObject("config").has("appCustomerApSsid"));
    }

    @Test
    public void theNetworkListShowsTheLatestScanAndATapPicksTheNetworkShown() throws Exception {
        ConnectUnitToWiFiActivity page = openConnectPage();
        // A second scan with other results replaces the list shown.
        scan(page, ShadowScanResult.newInstance("PipeGuardian-1001", "", "", -40, 2412),
                ShadowScanResult.newInstance("Owens-Home", "", "", -50, 2437));

        assertEquals("PipeGuardian-1001", pickNetwork(page, 0));
        // The SSID field shows the name that the tapped row showed.
        assertEquals("PipeGuardian-1001", ((TextView) page.findViewById(R.id.textview_connect_unit_wifi_ssid)).getText().toString());
    }

    @Test
    public void onlyTheUnitsNetworkJoinedWhileItIsAwaitedSendsTheRecord() throws Exception {
        ConnectUnitToWiFiActivity page = openConnectPage();
        phoneJoins("PipeGuardian-1001");
        // Joining the unit's network before Start is pressed must not start the local jobs.
        assertFalse(page.startedLocalJobs);

        phoneJoins("Owens-Home");
        enter(page, "rainyday42", "02139");
        LocalUnitTest.runClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Joining the home network while the unit's network is awaited leaves the page at step 12,
        // with the manual-connect message and the button shown again.
        phoneJoins("Owens-Home");
        assertEquals(12, page.actionStep);
        assertTrue(message(page).startsWith(page.getString(R.string.connect_unit_manual_connect)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_save_cancel_alpha_save).getVisibility());
        // The wrong network still has not started the local jobs.
        assertFalse(page.startedLocalJobs);

        phoneJoins("PipeGuardian-1001");
        // Only this join sends the record, which the UnitServer keeps in nvmRecord.
        AppDriver.await(() -> unit.nvmRecord != null);
    }

    @Test
    public void theNvmRecordCarriesTheHomeNetworkEncodedAndThePlaceFromTheConfig() throws Exception {
        App app = App.getInstance();
        // The config is a list of field and val pairs; the record takes devCountry, devZipCode and
        // devTimezoneName from it.
        app.config = new PipeGuardianConfig(new JSONArray().put(field("devCountry", "NZ"))
                .put(field("devZipCode", "6011")).put(field("devTimezoneName", "Pacific_Auckland")));
        app.ownerSsid = "Café Wi-Fi";
        app.ownerPassword = "kia ora";
        // Empties the local client's queue so sendNvmRecord is the only job it runs.
        app.pgLocalServer.clearAllJobs();
        app.pgLocalServer.sendNvmRecord();
        AppDriver.await(app.pgLocalServer::isNvmRecordSent);

        Base64.Encoder base64 = Base64.getEncoder();
        // The expected record carries ssid and password as standard Base64 of their UTF-8 bytes,
        // so the accented letter in the network name survives.
        JSONObject record = new JSONObject().put("uri", "Nvm_Record")
                .put("ssid", base64.encodeToString("Café Wi-Fi".getBytes(StandardCharsets.UTF_8)))
                .put("password", base64.encodeToString("kia ora".getBytes(StandardCharsets.UTF_8)))
                .put("devCountry", "NZ").put("devZipCode", "6011").put("devTimezoneName", "Pacific_Auckland");
        assertTrue(JsonUtils.equals(record, unit.nvmRecord, true));
        // The UnitServer decodes the network name back to the same text.
        assertEquals("Café Wi-Fi", unit.ssid);
    }

    private static JSONObject field(String name, String value) throws Exception {
        return new JSONObject().put("field", name).put("val", value);
    }

    /**
     * Settings' connect row, as the signed-in owner; the phone sees three networks and the user
     * picks the home network from the list.
     */
    private ConnectUnitToWiFiActivity openConnectPage() throws Exception {
        ConnectUnitToWiFiActivity page = openConnectPageBeforeTheScan();
        // Three networks with different signal levels and bands fill the list.
        scan(page, ShadowScanResult.newInstance("Neighbors-5G", "", "", -70, 5180),
                ShadowScanResult.newInstance("Owens-Home", "", "", -50, 2437),
                ShadowScanResult.newInstance("PipeGuardian-1001", "", "", -40, 2412));
        // Each caller starts from this picked network unless it scans again.
        pickNetwork(page, 0);
        return page;
    }

    private ConnectUnitToWiFiActivity openConnectPageBeforeTheScan() throws Exception {
        // Starts the app signed in as the seeded owner, then taps Settings and its connect row,
        // following each new screen.
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        status.findViewById(R.id.button_menu_settings).performClick();
        Activity settings = StartApp.follow(status);
        settings.findViewById(R.id.textview_settings_connect_unit).performClick();
        return (ConnectUnitToWiFiActivity) StartApp.follow(settings);
    }

    private void scan(ConnectUnitToWiFiActivity page, ScanResult... results) {
        // The results are set before the broadcast so the page finds them when the broadcast
        // arrives.
        shadowOf(wifi()).setScanResults(Arrays.asList(results));
        page.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // idle delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list of networks and taps the row; returns the name that the row showed. */
    private static String pickNetwork(ConnectUnitToWiFiActivity page, int row) {
        page.findViewById(R.id.textview_connect_unit_wifi_ssid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView networks = page.wifiNetworksDialog.getContentView().findViewById(R.id.recyclerview_wifi_networks);
        // The dialog's list gets no layout from a window here, so it is measured and laid out by
        // hand to create its view holders; 500 by 1000 px fits the rows used.
        networks.measure(0, 0);
        networks.layout(0, 0, 500, 1000);
        View shown = networks.findViewHolderForAdapterPosition(row).itemView;
        String name = ((TextView) shown.findViewById(R.id.textview_cardview)).getText().toString();
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    /**
     * Types the password and zip code, presses Start, then Done once the unit is plugged back in,
     * and lets the page's start-up wait pass.
     */
    private static void enter(ConnectUnitToWiFiActivity page, String password, String zipCode) {
        ((EditText) page.findViewById(R.id.edittext_connect_unit_wifi_password)).setText(password);
        ((EditText) page.findViewById(R.id.edittext_connect_unit_zip)).setText(zipCode);
        // The first press starts the steps; the looper then runs before the second press, which is
        // Done.
        page.findViewById(R.id.button_save_cancel_alpha_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.button_save_cancel_alpha_save).performClick();
        // Advances the looper's clock by the page's start-up wait so the delayed step runs without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ConnectUnitToWiFiActivity.STARTUP_TIME_SECONDS));
    }

    private static String message(Activity page) {
        return ((TextView) page.findViewById(R.id.textview_connect_unit_message)).getText().toString();
    }

    /**
     * The phone's radio reports a connection to the network, as a phone would.
     */
    private void phoneJoins(String ssid) {
        // The connection info is set before the broadcast because WifiReceiver reads the SSID from
        // WifiManager, not from the intent.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        // The extra must report connected, or WifiReceiver ignores the broadcast.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ConnectivityManager reports the same connected Wi-Fi network for any code that asks it.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        // Sent through the application so it reaches every receiver registered for the action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }
}
