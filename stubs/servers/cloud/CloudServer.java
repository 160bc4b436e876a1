// Stand-in for the app's cloud server (the REST service at host1.example and host2.example): the
// user service (sign-in, sign-out, registration), the pipeguardian stored procedures, the smtp25
// e-mail service and the two PHP password-reset pages. It serves HTTPS on 127.0.0.1:443 and keeps
// its state in memory, seeded from stubs/cloud-seed.json; every call reads or changes that state.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class CloudServer {
    static final DateTimeFormatter DAY = DateTimeFormat.forPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final String FAIL = "fail";
    private static final String NULL = "null";

    private static CloudServer running;

    /** Accounts by e-mail: password (null until the person registers), names, type, contacts. */
    public final Map<String, JSONObject> accounts = new HashMap<>();
    /** Units by id, each with its users, config and readings. */
    public final Map<Integer, JSONObject> units = new HashMap<>();
    /** Session tokens and the e-mail each belongs to. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Every mail it was asked to send, password-reset codes included. */
    public final List<JSONObject> mails = new ArrayList<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * Starts the server once per process and (re)seeds its state from the data file.
     */
    public static synchronized CloudServer start() throws Exception {
        if (running == null) {
            running = new CloudServer();
            running.listen();
        }
        running.seed();
        return running;
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("stubs.keystore.password", "changeit").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    synchronized void seed() throws Exception {
        accounts.clear();
        units.clear();
        sessions.clear();
        mails.clear();
        resetCodes.clear();

        String file = System.getProperty("stubs.seed", "stubs/cloud-seed.json");
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        JSONArray seedAccounts = seed.getJSONArray("accounts");
        for (int i = 0; i < seedAccounts.length(); i++) {
            JSONObject account = seedAccounts.getJSONObject(i);
            if (!account.has("contacts")) account.put("contacts", new JSONArray());
            accounts.put(account.getString("email"), account);
        }
        JSONArray seedUnits = seed.getJSONArray("units");
        for (int i = 0; i < seedUnits.length(); i++) {
            JSONObject unit = seedUnits.getJSONObject(i);
            Readings.generate(unit);
            units.put(unit.getInt("id"), unit);
        }
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            String in = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                body = route(exchange, in);
            }
        } catch (Refused refused) {
            status = refused.status;
            body = "{\"error\":{\"code\":" + status + ",\"message\":\"" + refused.getMessage() + "\"}}";
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":{\"message\":\"" + e + "\"}}";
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

    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private String route(HttpExchange exchange, String in) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        JSONObject json = in.isEmpty() ? new JSONObject() : new JSONObject(in);

        switch (path) {
            case "/soldetix_php_api/EmailPasswordReset.php":
                return emailPasswordReset(json).toString();
            case "/soldetix_php_api/ResetPassword.php":
                return resetPassword(json).toString();
        }
        // Any key value passes here, and only from this header; a DreamFactory server also reads
        // an api_key query parameter and refuses keys that belong to no registered app.
        if (exchange.getRequestHeaders().getFirst("X-DreamFactory-Api-Key") == null)
            throw new Refused(400, "no api key");

        if (path.equals("/api/v2/user/session") && method.equals("POST"))
            return signIn(json).toString();
        if (path.equals("/api/v2/user/register") && method.equals("POST"))
            return register(json, exchange.getRequestURI().getQuery()).toString();

        // Tokens here last until sign-out or the next seed; a DreamFactory server issues JWT
        // session tokens that expire.
        String caller = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-DreamFactory-Session-Token")));
        if (caller == null)
            throw new Refused(401, "no valid session");

        if (path.equals("/api/v2/user/session") && method.equals("DELETE")) {
            sessions.remove(exchange.getRequestHeaders().getFirst("X-DreamFactory-Session-Token"));
            return new JSONObject().put("success", true).toString();
        }
        if (path.equals("/api/v2/smtp25") && method.equals("POST")) {
            // The mail is only recorded in mails and never delivered, unlike a real e-mail
            // service.
            mails.add(json);
            return new JSONObject().put("count", json.getJSONArray("to").length()).toString();
        }
        String procedure = "/api/v2/pipeguardian/_proc/";
        if (path.startsWith(procedure))
            return new Procedures(this, caller, query(exchange.getRequestURI().getRawQuery()))
                    .call(path.substring(procedure.length())).toString();

        throw new Refused(404, "not found: " + path);
    }

    private static Map<String, String> query(String rawQuery) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                    URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return params;
    }

    private JSONObject signIn(JSONObject json) throws Exception {
        JSONObject account = accounts.get(json.optString("email"));
        if (account == null || account.isNull("password") || !account.getString("password").equals(json.optString("password")))
            throw new Refused(401, "Invalid credentials supplied.");
        return session(account);
    }

    private JSONObject session(JSONObject account) throws Exception {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.getString("email"));
        // A DreamFactory sign-in answer also carries fields such as session_id, id, name and
        // is_sys_admin; only these four come back here.
        return new JSONObject().put("session_token", token).put("email", account.getString("email"))
                .put("first_name", account.getString("first_name")).put("last_name", account.getString("last_name"));
    }

    private JSONObject register(JSONObject json, String query) throws Exception {
        String email = json.optString("email");
        JSONObject account = accounts.get(email);
        if (account != null && !account.isNull("password"))
            throw new Refused(400, "The email has already been taken.");
        if (!email.contains("@") || json.optString("password").length() < 6)
            throw new Refused(400, "Invalid registration.");
        if (account == null) {
            account = new JSONObject().put("email", email).put("contacts", new JSONArray());
            accounts.put(email, account);
        }
        account.put("password", json.getString("password")).put("type", json.optString("type", "app"))
                .put("first_name", json.optString("first_name", account.optString("first_name")))
                .put("last_name", json.optString("last_name", account.optString("last_name")));
        return "login=true".equals(query) ? session(account) : new JSONObject().put("success", true);
    }

    private JSONObject emailPasswordReset(JSONObject json) throws Exception {
        JSONObject account = accounts.get(json.optString("email"));
        if (account == null || account.isNull("password"))
            return new JSONObject().put("success", false);
        String code = String.format("%08d", random.nextInt(100000000));
        resetCodes.put(account.getString("email"), code);
        mails.add(new JSONObject().put("template", "Password Reset").put("reset_code", code)
                .put("to", new JSONArray().put(new JSONObject().put("email", account.getString("email")))));
        return new JSONObject().put("success", true);
    }

    private JSONObject resetPassword(JSONObject json) throws Exception {
        String email = json.optString("email");
        String code = resetCodes.get(email);
        if (code == null || !code.equals(json.optString("reset_code")) || json.optString("password").length() < 6)
            return new JSONObject().put("success", false);
        resetCodes.remove(email);
        accounts.get(email).put("password", json.getString("password"));
        return new JSONObject().put("success", true);
    }

    /**
     * The unit's own users entry for this e-mail, or null.
     */
    public static JSONObject unitUser(JSONObject unit, String email) throws Exception {
        JSONArray users = unit.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("email").equals(email))
                return users.getJSONObject(i);
        return null;
    }

    static JSONArray failed() throws Exception {
        return new JSONArray().put(new JSONObject().put(FAIL, FAIL));
    }

    static JSONArray nothing() throws Exception {
        return new JSONArray().put(new JSONObject().put(NULL, NULL));
    }

    /** The unit's time in its zone, stored as the zone's name with its slashes as underscores. */
    static DateTime now(JSONObject unit) {
        try {
            String name = unit.getJSONObject("config").getString("devTimezoneName");
            for (String id : DateTimeZone.getAvailableIDs())
                if (id.replace("/", "_").equals(name)) return DateTime.now(DateTimeZone.forID(id));
        } catch (Exception ignored) {
        }
        return DateTime.now();
    }
}
