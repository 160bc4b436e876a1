/*
 * Tests how the app talks straight to a unit on the local network. Real app code runs under
 * Robolectric against a CloudServer from AppDriver.freshCloud and a UnitServer from
 * UnitServer.start(), both made anew in setUp for every test. Each test either signs in and reads
 * screens, queues commands on App's PipeGuardianLocalServer, or feeds raw SSDP replies to
 * PipeGuardianSsdp. Waits use AppDriver.await for plain conditions. They use runClock when the
 * app's own timers must tick, because those run only when the main looper's virtual clock is
 * advanced.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;
import unit.UnitServer;

@RunWith(RobolectricTestRunner.class)
public class LocalUnitTest {
    /**
     * Units and accounts the app signs in against. Tests edit cloud.units directly, to seed values
     * before sign-in or to check what the app wrote.
     */
    private CloudServer cloud;
    /**
     * The unit the app reaches on the local network. Its reading supplies expected values, and
     * valveOn shows whether a valve command arrived.
     */
    private UnitServer unit;

    @Before
    public void setUp() throws Exception {
        cloud = AppDriver.freshCloud();
        unit = UnitServer.start();
        grantPermissionsAndClearDiscovery();
    }

    @Test
    public void statusShowsTheUnitsLiveReadingInTheChosenUnits() throws Exception {
        // Changes the config before signing in, so the app starts with the Fahrenheit setting
        // already in place.
        cloud.units.get(1001).getJSONObject("config").put("appDisplayTempUnit", "F");
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        TextView now = status.findViewById(R.id.textview_status_left_bubble_center);

        // The expected text is the unit's raw fl value, a space, then the app's flow-rate unit
        // label.
        String reading = unit.reading.getDouble("fl") + " " + App.getInstance().flowRateUnit();
        // Uses runClock rather than await because the live reading reaches the screen through the
        // app's timers.
        runClock(() -> now.getText().toString().equals(reading));
        assertEquals(status.getString(R.string.status_now),
                ((TextView) status.findViewById(R.id.textview_status_left_bubble_top)).getText().toString());
        // The pipe temperature must begin with the unit's tp value, in Celsius, converted to the
        // nearest whole Fahrenheit and followed by a degree sign.
        assertTrue(((TextView) status.findViewById(R.id.textview_status_pipe_temperature)).getText().toString()
                .startsWith(PhysicalUnitUtils.celsiusToNearestFahrenheit(unit.reading.getInt("tp")) + "°"));
    }

    @Test
    public void aCommandQueuedBehindAnotherIsSentAsItWasGiven() throws Exception {
        PipeGuardianLocalServer local = App.getInstance().pgLocalServer;
        // The unit's address comes from the unit.address system property. Both commands are queued
        // before either completes, so valve_off has to wait its turn behind upload_sensor_second.
        local.command(System.getProperty("unit.address"), "upload_sensor_second");
        local.command(System.getProperty("unit.address"), "valve_off");

        // Seeing the valve go off shows the second command arrived. The flow check, with a
        // tolerance of 0.001, shows the first command's reply was applied to sensorSecond.
        AppDriver.await(() -> !unit.valveOn);
        assertEquals(unit.reading.getDouble("fl"), App.getInstance().sensorSecond.flow, 0.001);
    }

    @Test
    public void discoveryStartsOnceThePermissionsAreGranted() throws Exception {
        // A bare Activity is enough here, since discoverUnits only needs a context to check
        // permissions against.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(appPermissions());
        // A one-element array, because the anonymous listener cannot assign a captured local
        // boolean but can set an array slot.
        boolean[] started = {false};
        SsdpDiscovery.OnDiscoveryListener listener = new SsdpDiscovery.OnDiscoveryListener() {
            @Override public void onStartSsdpDiscovery() { started[0] = true; }
            @Override public void onFoundNewSsdpDevice(SsdpDevice newDevice) { }
            @Override public void onFinishSsdpDiscovery(HashSet<SsdpDevice> devices) { }
            @Override public void onSsdpDiscoveryError(HashSet<SsdpDevice> devices, Exception e) { }
        };
        PipeGuardianSsdp.discoverUnits(activity, listener);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(appPermissions());
        // Only this second call, made after the grant, is followed by a wait on
        // onStartSsdpDiscovery.
        PipeGuardianSsdp.discoverUnits(activity, listener);
        AppDriver.await(() -> started[0]);
    }

    @Test
    public void aValveChangeOnStatusReachesTheUnit() throws Exception {
        // Runs before sign-in so the app picks unit 1002 as current. The valve must start on for
        // the off change to be observable.
        preferUnit("olivia@example.com", 1002);
        Activity status = AppDriver.startSignedIn("olivia@example.com", "drywater1");
        assertSame(App.getInstance().units.findUnit(1002), App.getInstance().currentUnit);
        assertTrue(unit.valveOn);

        status.findViewById(R.id.imageview_status_valve).performClick();
        // Idling lets the work posted by the click show the confirm dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_valve_yes).performClick();

        // Both waits matter. The first shows the command reached the unit locally, and the second
        // shows the change was also written to the unit's cloud record.
        AppDriver.await(() -> !unit.valveOn);
        AppDriver.await(() -> cloud.units.get(1002).optString("valve_on").equals("N"));
    }

    /**
     * With current id 1002, ours matches because its SERVER header lists 1001;1002 after
     * PipeGuardian/. The other reply lists only 2001. In the null case the extra replies have the
     * wrong ST, or a SERVER value without the UPnP/1.0 part, so both must be right for a match.
     */
    @Test
    public void anSsdpReplyMatchesTheCurrentUnitByTheIdsItsServerHeaderLists() throws Exception {
        App.getInstance().currentUnit = new Unit();
        App.getInstance().currentUnit.id = 1002;
        String device = "urn:schemas-upnp-org:device:PipeGuardian:1";
        SsdpDevice other = reply("ST: " + device + "\r\nSERVER: Linux/4.14 UPnP/1.0 PipeGuardian/2001\r\n");
        SsdpDevice ours = reply("ST: " + device + "\r\nUSN: uuid:a\r\nSERVER: Linux/4.14 UPnP/1.0 PipeGuardian/1001;1002\r\n"
                + "LOCATION: http://127.0.0.2:80/\r\n");

        assertEquals("Linux/4.14 UPnP/1.0 PipeGuardian/1001;1002", ours.server);
        assertEquals("http://127.0.0.2:80/", ours.location);
        // A reply with no LOCATION header leaves location as the empty string.
        assertEquals("", other.location);
        assertSame(ours, PipeGuardianSsdp.findCurrentUnitDevice(new HashSet<>(Arrays.asList(other, ours))));
        assertNull(PipeGuardianSsdp.findCurrentUnitDevice(new HashSet<>(Arrays.asList(other,
                reply("ST: upnp:rootdevice\r\nSERVER: Linux/4.14 UPnP/1.0 PipeGuardian/1002\r\n"),
                reply("ST: " + device + "\r\nSERVER: Linux PipeGuardian/1002\r\n")))));
    }

    private static SsdpDevice reply(String headers) {
        // Wraps the headers in a full response: a status line in front and the blank line that
        // ends HTTP headers behind. Each header passed in must already end in CRLF.
        return new SsdpDevice("127.0.0.2", "HTTP/1.1 200 OK\r\n" + headers + "\r\n");
    }

    /**
     * The phone's user allowed the app's permissions; no search is left running from an earlier
     * test (the app keeps that flag in a static field).
     */
    static void grantPermissionsAndClearDiscovery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(appPermissions());
        // setAccessible lifts Java access checks, so the field can be written whatever its
        // visibility. A null target in set addresses the static field.
        Field discovering = PipeGuardianSsdp.class.getDeclaredField("isDiscovering");
        discovering.setAccessible(true);
        discovering.set(null, false);
    }

    /** The permissions the app asks for. */
    private static String[] appPermissions() throws Exception {
        // Reading the app's own PERMISSIONS array keeps every grant and denial in step with
        // exactly what the app asks for.
        Field permissions = AppPermissions.class.getDeclaredField("PERMISSIONS");
        permissions.setAccessible(true);
        return (String[]) permissions.get(null);
    }

    /**
     * Marks one unit preferred for the user and every other unit of theirs not preferred, by
     * editing the matching entry in each unit's users array. Units whose list lacks the email are
     * left untouched. For id 1002, unit 1002's entry becomes Y and unit 1001's becomes N.
     */
    private void preferUnit(String email, int id) throws Exception {
        for (JSONObject u : cloud.units.values()) {
            JSONArray users = u.getJSONArray("users");
            for (int i = 0; i < users.length(); i++)
                if (users.getJSONObject(i).getString("email").equals(email))
                    users.getJSONObject(i).put("is_preferred", u.getInt("id") == id ? "Y" : "N");
        }
    }

    /**
     * Lets the app's clock run a second at a time (its timers tick) until the condition holds.
     */
    static void runClock(BooleanSupplier condition) throws InterruptedException {
        // The 20-second deadline is wall-clock time. Each pass sleeps at least 50 ms, so at most
        // about 400 passes run, giving the app up to roughly 400 seconds of its own clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The short real sleep lets work running off the main thread, such as server replies,
            // catch up before the next tick.
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails with this message
        // instead of ending quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
