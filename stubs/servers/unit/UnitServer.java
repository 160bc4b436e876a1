// Stand-in for the unit itself on the local network (the app's 192.168.1.1 on the unit's own Wi-Fi,
// and the device SSDP finds on the home network): it answers SSDP M-SEARCH for its device type from
// 127.0.0.2:1900 and takes the app's JSON posts on http://127.0.0.2:80 (/Nvm_Record,
// /Download_Local_Commands). Its state is seeded from stubs/unit-seed.json: the unit ids it serves,
// its reading, its valve and the Wi-Fi networks in its reach; the stored record names the network
// it joins.
package unit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitServer {
    private static final String DEVICE = "urn:schemas-upnp-org:device:PipeGuardian:1";
    private static final String HOST = "127.0.0.2";

    private static UnitServer running;

    /** The unit ids it serves, separated by ';'. */
    public String unitIds;
    /** Its current reading: flow (fl), pipe temperature (tp), today's flow (ft). */
    public JSONObject reading;
    public boolean valveOn;
    /** The NVM record last stored, and the home network's name and password it holds. */
    public JSONObject nvmRecord;
    public String ssid;
    public String password;
    /** The Wi-Fi networks in its reach: ssid, password, internet. */
    private JSONArray networks;

    /**
     * Starts the unit once per process and (re)seeds its state from the data file.
     */
    public static synchronized UnitServer start() throws Exception {
        if (running == null) {
            running = new UnitServer();
            running.listen();
        }
        running.seed();
        return running;
    }

    private synchronized void seed() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/unit-seed.json")), StandardCharsets.UTF_8));
        unitIds = seed.getString("unit_ids");
        reading = seed.getJSONObject("reading");
        valveOn = seed.getBoolean("valve_on");
        networks = seed.getJSONArray("networks_in_reach");
        nvmRecord = null;
        ssid = password = null;
    }

    private void listen() throws Exception {
        DatagramSocket ssdp = new DatagramSocket(null);
        ssdp.setReuseAddress(true);
        ssdp.bind(new InetSocketAddress(InetAddress.getByName(HOST), 1900));
        Thread searches = new Thread(() -> answerSearches(ssdp));
        searches.setDaemon(true);
        searches.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void answerSearches(DatagramSocket socket) {
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                socket.receive(search);
                String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
                if (!text.startsWith("M-SEARCH") || !text.contains("\r\nST: " + DEVICE + "\r\n"))
                    continue;
                byte[] reply = reply().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
            } catch (Exception ignored) {
            }
        }
    }

    private synchronized String reply() {
        return "HTTP/1.1 200 OK\r\n"
                + "ST: " + DEVICE + "\r\n"
                + "USN: uuid:unit-" + unitIds.replace(';', '-') + "::" + DEVICE + "\r\n"
                + "SERVER: Linux/4.14 UPnP/1.0 PipeGuardian/" + unitIds + "\r\n"
                + "LOCATION: http://" + HOST + ":80/\r\n"
                + "\r\n";
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            JSONObject in = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = route(exchange.getRequestURI().getPath(), in).toString();
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        }
    }

    private synchronized JSONObject route(String path, JSONObject in) throws Exception {
        if (path.equals("/Nvm_Record")) {
            ssid = new String(Base64.getDecoder().decode(in.getString("ssid")), StandardCharsets.UTF_8);
            password = new String(Base64.getDecoder().decode(in.getString("password")), StandardCharsets.UTF_8);
            nvmRecord = in;
            return nvmRecord;
        }
        if (!path.equals("/Download_Local_Commands"))
            throw new Exception("not found: " + path);
        String command = in.getString("commands");
        switch (command) {
            case "has_internet":
                return new JSONObject().put("resource", network());
            case "upload_sensor_second":
                return reading;
            case "valve_on":
            case "valve_off":
                valveOn = command.equals("valve_on");
                return new JSONObject().put("valve_on", valveOn ? "Y" : "N");
        }
        throw new Exception("unknown command: " + command);
    }

    /**
     * got_internet when the stored network is in reach, its password right and the internet behind
     * it; got_wifi without the internet; otherwise no_wifi.
     */
    private String network() throws Exception {
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            if (network.getString("ssid").equals(ssid) && network.getString("password").equals(password))
                return network.getBoolean("internet") ? "got_internet" : "got_wifi";
        }
        return "no_wifi";
    }
}
