/*
 * Runs an SSDP M-SEARCH on an AsyncTask background thread. It holds a Wi-Fi multicast lock, sends
 * the request to the multicast group from a socket bound to the same port, and reads replies until
 * the response window ends. Each "HTTP/1.1 200" reply becomes an SsdpDevice. Listener calls are
 * posted to the activity's UI thread: start on the first attempt, then one call per device, then
 * finish or error. `doInBackground` calls itself again while `tries` is below `maximumNumTries`,
 * adding every reply to one shared set. `discoverDevices` is the entry point and uses the default
 * group, port, wait and try count.
 */
package com.soldetix.soldetix;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.HashSet;

class SsdpDiscovery extends AsyncTask<Void, SsdpDiscovery.OnDiscoveryListener, Void> {

    public interface OnDiscoveryListener {
        void onStartSsdpDiscovery();

        void onFoundNewSsdpDevice(SsdpDevice newDevice);

        void onFinishSsdpDiscovery(HashSet<SsdpDevice> devices);

        void onSsdpDiscoveryError(HashSet<SsdpDevice> devices, Exception e);
    }

    /**
     * Weak references, so a running task does not on its own keep the activity alive.
     */
    private final WeakReference<Context> context;
    private final WeakReference<Activity> activity;
    private final OnDiscoveryListener listener;

    private final String address;
    private final int port;
    private final String searchTarget;
    private final int maximumResponseTimeSeconds;
    private final int maximumNumTries;

    /**
     * Number of attempts started. It is incremented at the top of every attempt.
     */
    private int tries = 0;

    /**
     * Shared across attempts. SsdpDevice does not override equals or hashCode, so two identical
     * replies are both kept.
     */
    private HashSet<SsdpDevice> devices = new HashSet<SsdpDevice>();

    /**
     * Added on top of the MX wait to allow for late replies.
     */
    private final static int SEARCH_TIMEOUT_PADDING_MILLIS = 1500;

    /**
     * Can be overridden with the `ssdp.address` system property. The default is the standard SSDP
     * multicast group.
     */
    private final static String MULTICAST_ADDRESS = System.getProperty("ssdp.address", "239.255.255.250");
    private final static int MULTICAST_PORT = 1900;

    private final static int DEFAULT_MAXIMUM_RESPONSE_TIME_SECONDS = 3;
    private final static int DEFAULT_MAXIMUM_NUM_TRIES = 1;

    static final String SEARCH_ALL = "ssdp:all";

    private SsdpDiscovery(Activity activity,
                        OnDiscoveryListener listener,
                        String address,
                        int port,
                        String searchTarget,
                        int maximumResponseTimeSeconds,
                        int maximumNumTries) {
        this.context = new WeakReference<Context>(activity.getApplicationContext());
        this.activity = new WeakReference<Activity>(activity);
        this.listener = listener;

        this.address = address;
        this.port = port;
        this.searchTarget = searchTarget;
        this.maximumResponseTimeSeconds = maximumResponseTimeSeconds;
        this.maximumNumTries = maximumNumTries;
    }

    static void discoverDevices(Activity activity, OnDiscoveryListener listener, String deviceName) {
        try {
            // `deviceName` becomes the ST search target. Exceptions thrown while creating or
            // starting the task are swallowed.
            new SsdpDiscovery(activity, listener, deviceName).execute();
        } catch (Exception e){
        }
    }

    // Private

    private SsdpDiscovery(Activity activity, OnDiscoveryListener listener, String searchTarget) {
        this(activity,
                listener,
                searchTarget,
                DEFAULT_MAXIMUM_RESPONSE_TIME_SECONDS,
                DEFAULT_MAXIMUM_NUM_TRIES);
    }

    private SsdpDiscovery(Activity activity,
                         OnDiscoveryListener listener,
                         String searchTarget,
                         int maximumResponseTimeSeconds,
                         int maximumNumTries) {
        this(activity,
                listener,
                MULTICAST_ADDRESS,
                MULTICAST_PORT,
                searchTarget,
                maximumResponseTimeSeconds,
                maximumNumTries);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Activity activity = this.activity.get();
        // Post-increment: on the first attempt 0 is compared and `tries` becomes 1, so
        // `onStartSsdpDiscovery` fires only once.
        if (tries++ == 0) {
            activity.runOnUiThread(listener::onStartSsdpDiscovery);
        }
        WifiManager wifi = (WifiManager) context.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            // Without a WifiManager it only retries. With the default single try, `tries` is
            // already 1, so it returns with no finish callback.
            return tries < maximumNumTries ? doInBackground(params) : null;
        }

        // Wait until we can get a multicast packet
        WifiManager.MulticastLock multicastLock = wifi.createMulticastLock("The Lock");
        // The lock lets the Wi-Fi stack pass multicast packets to the app. It is released after
        // the finally block.
        multicastLock.acquire();
        DatagramSocket socket = null;
        try {
            String searchRequest = buildSearchRequest();
            MyLog.d(classFn("Background") + "Request = " + searchRequest);
            socket = sendRequest(searchRequest);

            long startTime = System.currentTimeMillis();

            long currentTime = System.currentTimeMillis();
            // receive blocks up to the socket timeout. If nothing arrives in time,
            // SocketTimeoutException ends the search through onFinishSsdpDiscovery with the devices
            // found so far; other IOExceptions go to onSsdpDiscoveryError.
            while (currentTime - startTime < responseTimeoutMillis()) {
                // Each receive blocks for up to the socket timeout, which is the same value as the
                // loop window.
                SsdpDevice device = receiveDevice(socket);
                if (device != null) {
                    devices.add(device);
                    activity.runOnUiThread(() -> listener.onFoundNewSsdpDevice(device));
                }
                currentTime = System.currentTimeMillis();
            }

            // Reached when replies kept arriving until the window ran out.
            activity.runOnUiThread(() -> listener.onFinishSsdpDiscovery(devices));
        } catch (SocketTimeoutException e) {
            // No more replies came before the wait ended: the search is done.
            activity.runOnUiThread(() -> listener.onFinishSsdpDiscovery(devices));
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> listener.onSsdpDiscoveryError(devices, e));
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        multicastLock.release();

        // Example: with a maximum of 3, attempts 1 and 2 recurse and attempt 3 returns. Each
        // attempt posts its own finish or error call with the growing set.
        return tries < maximumNumTries ? doInBackground(params) : null;
    }

    private String buildSearchRequest() {
        // Each header line ends with CRLF, and the empty line ends the request. MX asks responders
        // to spread their replies over that many seconds.
        return ""
                + "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + address + ":" + port + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "ST: " + searchTarget + "\r\n"
                + "MX: " + maximumResponseTimeSeconds + "\r\n"
                + "\r\n";
    }

    private DatagramSocket sendRequest(String request) throws IOException {
        // Created unbound so that reuse-address can be set before bind, which is when it takes
        // effect.
        DatagramSocket socket = new DatagramSocket(null);
        try {
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.setSoTimeout(responseTimeoutMillis());
            // Binds to the SSDP port itself, so replies to the search arrive on this socket.
            socket.bind(new InetSocketAddress(port));

            InetAddress inetAddress = InetAddress.getByName(address);
            DatagramPacket packet = new DatagramPacket(request.getBytes(), request.length(), inetAddress, port);
            socket.send(packet);
        } catch (IOException e) {
            // The caller never gets a socket that failed, so it is closed here.
            socket.close();
            throw e;
        }

        return socket;
    }

    private SsdpDevice receiveDevice(DatagramSocket socket) throws IOException {
        // Wait for a response
        final byte[] buffer = new byte[1024];
        DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
        socket.receive(receivePacket);

        // We have a response
        String response = new String(receivePacket.getData(), 0, receivePacket.getLength());
        MyLog.d(classFn("Receive") + "Response = " + response);

        // Check that this is a successful discovery response
        if (!response.substring(0, 12).toUpperCase().equals("HTTP/1.1 200")) {
            return null;
        }

        // Build our SsdpDevice
        String hostAddress = receivePacket.getAddress().getHostAddress();
        return new SsdpDevice(hostAddress, response);
    }

    private int responseTimeoutMillis() {
        // The window is the converted MX wait plus 1500 ms. The same value serves as both the
        // socket read timeout and the loop limit.
        return TimeUnitUtils.secondsToMillis(maximumResponseTimeSeconds) +
                SEARCH_TIMEOUT_PADDING_MILLIS;
    }

    private String classFn(String function) {
        // Log prefix, for example `[SsdpDiscovery][Receive] `.
        return String.format("[%s][%s] ", this.getClass().getSimpleName(), function);
    }
}
