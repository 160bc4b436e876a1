// Part of the cloud server stand-in: the pipeguardian stored procedures, each reading or changing
// the server's state for the signed-in caller. Lists arrive joined with '|' between items and '^'
// between an item's fields; a refusal is the row {"fail":"fail"}.
package cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

class Procedures {
    private final CloudServer server;
    private final String caller;
    private final Map<String, String> params;

    /**
     * Parameters reach the procedures here only from the URL query; a DreamFactory procedure call
     * also takes them from a params list in the request body.
     */
    Procedures(CloudServer server, String caller, Map<String, String> params) {
        this.server = server;
        this.caller = caller;
        this.params = params;
    }

    JSONArray call(String name) throws Exception {
        switch (name) {
            case "get_app_downloads": return downloads(false);
            case "get_todays_app_downloads": return downloads(true);
            case "set_config": return setConfig();
            case "set_user_group": return setUserGroup();
            case "set_unit_users": return setUnitUsers();
            case "set_unit_name": return setUnitName();
            case "set_alarm_response": return setUnitUserField("is_getting_alarm", param("_is_getting_it"));
            case "set_preferred_unit": return setPreferredUnit();
            case "set_mute": return setMute();
            case "set_accessories": return setAccessories();
            case "set_valve_on": return setValveOn();
            case "set_current_goal": return setCurrentGoal();
            case "create_app_user_and_link_to_creator": return createContact();
            case "create_app_user_update_name": return updateName();
            case "create_api_user": return linkApiUser();
            case "register_unit": return registerUnit();
            case "cancel_alarm":
                unit().put("alarm_is_active", "N");
                return done();
        }
        throw new CloudServer.Refused(404, "no procedure " + name);
    }

    private String param(String name) throws Exception {
        String value = params.get(name);
        if (value == null) throw new CloudServer.Refused(400, "missing " + name);
        return value;
    }

    /** The caller's own e-mail, which the app sends as _email. */
    private String me() throws Exception {
        String email = param("_email");
        if (!email.equals(caller)) throw new CloudServer.Refused(403, "not your account");
        return email;
    }

    /** The unit named by _unit_id, which the caller must be a user of. */
    private JSONObject unit() throws Exception {
        JSONObject unit = server.units.get(Integer.parseInt(param("_unit_id")));
        if (unit == null || CloudServer.unitUser(unit, me()) == null) throw new CloudServer.Refused(403, "not your unit");
        return unit;
    }

    private static JSONArray done() throws Exception {
        return new JSONArray().put(new JSONObject().put("result", "ok"));
    }

    private List<JSONObject> myUnits(String email, boolean owned) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (int id : new TreeSet<>(server.units.keySet())) {
            JSONObject user = CloudServer.unitUser(server.units.get(id), email);
            if (user != null && (!owned || user.getString("permission").equals("O")))
                mine.add(server.units.get(id));
        }
        return mine;
    }

    private static List<String[]> split(String list) {
        List<String[]> items = new ArrayList<>();
        for (String item : list.split("\\|"))
            if (!item.isEmpty()) items.add(item.split("\\^", -1));
        return items;
    }

    private JSONArray downloads(boolean today) throws Exception {
        String email = me();
        JSONArray users = new JSONArray();
        JSONArray contacts = server.accounts.get(email).getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++)
            users.put(person(contacts.getString(i)));

        JSONArray unitRows = new JSONArray();
        JSONArray unitUsers = new JSONArray();
        JSONObject chosen = null;
        for (JSONObject unit : myUnits(email, false)) {
            JSONObject me = CloudServer.unitUser(unit, email);
            unitRows.put(unitRow(unit, me));
            JSONArray itsUsers = unit.getJSONArray("users");
            for (int i = 0; i < itsUsers.length(); i++) {
                JSONObject user = itsUsers.getJSONObject(i);
                // The caller's own relation to the unit is in its unit row; the unit users are the others.
                if (user.getString("email").equals(email)) continue;
                unitUsers.put(person(user.getString("email")).put("unit_id", unit.getInt("id"))
                        .put("unit_name", unit.getString("unit_name")).put("permission", user.getString("permission"))
                        .put("is_getting_alarm", user.getString("is_getting_alarm")));
            }
            if (String.valueOf(unit.getInt("id")).equals(params.get("_unit_id"))) chosen = unit;
        }
        // Without a unit of the caller's named, the preferred one, else the first.
        for (int i = 0; chosen == null && i < unitRows.length(); i++)
            if (unitRows.getJSONObject(i).getString("is_preferred").equals("Y"))
                chosen = server.units.get(unitRows.getJSONObject(i).getInt("id"));
        if (chosen == null && unitRows.length() > 0)
            chosen = server.units.get(unitRows.getJSONObject(0).getInt("id"));

        JSONArray config = new JSONArray();
        JSONArray forecast = new JSONArray();
        JSONObject readings = new JSONObject();
        if (chosen != null) {
            JSONObject fields = chosen.getJSONObject("config");
            for (String field : sorted(fields))
                config.put(new JSONObject().put("field", field).put("val", fields.getString(field)));
            forecast.put(new JSONObject().put("forecast", chosen.optString("forecast")));
            readings = Readings.of(chosen);
        }
        DateTime now = chosen == null ? DateTime.now() : CloudServer.now(chosen);
        String day = CloudServer.DAY.print(now);
        String month = CloudServer.DAY.print(now.withDayOfMonth(1));

        return new JSONArray().put(users).put(unitRows).put(unitUsers).put(config)
                .put(rows(readings, "minutes", today ? day : null))
                .put(rows(readings, "hours", today ? day : null))
                .put(rows(readings, "days", today ? day : null))
                .put(rows(readings, "months", today ? month : null))
                .put(rows(readings, "goal_days", today ? day : null))
                .put(rows(readings, "goal_months", today ? month : null))
                .put(forecast);
    }

    private static TreeSet<String> sorted(JSONObject object) {
        TreeSet<String> keys = new TreeSet<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    private static JSONArray rows(JSONObject readings, String name, String onlyDay) throws Exception {
        JSONArray all = readings.optJSONArray(name);
        JSONArray rows = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++)
            if (onlyDay == null || all.getJSONObject(i).getString("da").equals(onlyDay))
                rows.put(all.getJSONObject(i));
        return rows;
    }

    private JSONObject person(String email) throws Exception {
        JSONObject account = server.accounts.get(email);
        return new JSONObject().put("email", email).put("first_name", account.getString("first_name"))
                .put("last_name", account.getString("last_name"));
    }

    private JSONObject unitRow(JSONObject unit, JSONObject me) throws Exception {
        JSONObject valve = unit.getString("model").contains("Valve") ? unit : server.units.get(unit.getInt("valve_id"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "model", "unit_name", "real_name", "valve_id", "alarm_is_active",
                "alarm_type", "alarm_details", "mute_minutes", "mute_time_updated", "last_connect_time"})
            row.put(key, unit.get(key));
        if (unit.has("plumber_name"))
            row.put("plumber_name", unit.get("plumber_name")).put("plumber_slogan", unit.get("plumber_slogan"))
                    .put("plumber_phone", unit.get("plumber_phone"));
        return row.put("permission", me.getString("permission")).put("is_preferred", me.getString("is_preferred"))
                .put("is_getting_alarm", me.getString("is_getting_alarm"))
                .put("valve_on", valve == null ? "N" : valve.getString("valve_on"));
    }

    private JSONArray setConfig() throws Exception {
        JSONObject unit = unit();
        String permission = CloudServer.unitUser(unit, caller).getString("permission");
        String[] fields = param("_fields").split("\\|", -1);
        String[] values = param("_vals").split("\\|", -1);
        if (!(permission.equals("O") || permission.equals("F")) || fields.length != values.length)
            return CloudServer.failed();
        for (int i = 0; i < fields.length; i++)
            unit.getJSONObject("config").put(fields[i], values[i]);
        return done();
    }

    private JSONArray setUserGroup() throws Exception {
        JSONArray contacts = new JSONArray();
        for (String[] user : split(param("_group"))) {
            if (user.length != 3 || !user[0].contains("@")) return CloudServer.failed();
            addAccount(user[0], user[1], user[2]);
            contacts.put(user[0]);
        }
        server.accounts.get(me()).put("contacts", contacts);
        return done();
    }

    /** Replaces the users of every unit the caller owns; the owner stays, whether sent ("O") or not. */
    private JSONArray setUnitUsers() throws Exception {
        List<JSONObject> owned = myUnits(me(), true);
        List<String[]> links = split(param("_links"));
        for (String[] link : links)
            if (link.length != 3 || !server.accounts.containsKey(link[1]) || !"FUEO".contains(link[2]) || link[2].isEmpty()
                    || !owned.contains(server.units.get(Integer.parseInt(link[0]))))
                return CloudServer.failed();
        for (JSONObject unit : owned) {
            JSONArray old = unit.getJSONArray("users");
            JSONArray users = new JSONArray();
            for (int i = 0; i < old.length(); i++)
                if (old.getJSONObject(i).getString("permission").equals("O")) users.put(old.getJSONObject(i));
            for (String[] link : links) {
                if (Integer.parseInt(link[0]) != unit.getInt("id") || link[2].equals("O")) continue;
                JSONObject before = CloudServer.unitUser(unit, link[1]);
                users.put(new JSONObject().put("email", link[1]).put("permission", link[2])
                        .put("is_getting_alarm", before == null ? "N" : before.getString("is_getting_alarm"))
                        .put("is_preferred", before == null ? "N" : before.getString("is_preferred")));
            }
            unit.put("users", users);
        }
        return done();
    }

    private JSONArray setUnitName() throws Exception {
        String name = param("_name");
        if (name.isEmpty() || name.length() > 20) return CloudServer.failed();
        unit().put("unit_name", name);
        return done();
    }

    private JSONArray setUnitUserField(String field, String value) throws Exception {
        CloudServer.unitUser(unit(), caller).put(field, value);
        return done();
    }

    private JSONArray setPreferredUnit() throws Exception {
        int id = unit().getInt("id");
        for (JSONObject unit : myUnits(caller, false))
            CloudServer.unitUser(unit, caller).put("is_preferred", unit.getInt("id") == id ? "Y" : "N");
        return done();
    }

    private JSONArray setMute() throws Exception {
        unit().put("mute_minutes", Integer.parseInt(param("_minutes")))
                .put("mute_time_updated", CloudServer.DATE_TIME.print(DateTime.now(DateTimeZone.UTC)));
        return done();
    }

    /** Links each owned meter to the valve named for it; the others lose theirs. */
    private JSONArray setAccessories() throws Exception {
        List<JSONObject> owned = myUnits(me(), true);
        List<String[]> links = split(param("_links"));
        for (String[] link : links) {
            JSONObject meter = server.units.get(Integer.parseInt(link[0]));
            JSONObject valve = server.units.get(Integer.parseInt(link[1]));
            if (!owned.contains(meter) || !owned.contains(valve) || !valve.getString("model").contains("Valve"))
                return CloudServer.failed();
        }
        for (JSONObject unit : owned)
            if (!unit.getString("model").contains("Valve")) unit.put("valve_id", 0);
        for (String[] link : links)
            server.units.get(Integer.parseInt(link[0])).put("valve_id", Integer.parseInt(link[1]));
        return done();
    }

    /** A meter switches the valve linked to it. */
    private JSONArray setValveOn() throws Exception {
        JSONObject unit = unit();
        JSONObject valve = unit.getString("model").contains("Valve") ? unit : server.units.get(unit.getInt("valve_id"));
        String on = param("_is_on");
        if (valve == null || !(on.equals("Y") || on.equals("N"))) return CloudServer.failed();
        valve.put("valve_on", on);
        return done();
    }

    private JSONArray setCurrentGoal() throws Exception {
        JSONArray goals = Readings.of(unit()).getJSONArray("goal_months");
        for (int i = 0; i < goals.length(); i++) {
            JSONObject goal = goals.getJSONObject(i);
            if (goal.getString("da").equals(param("_date"))) {
                goal.put("fl", Integer.parseInt(param("_flow")));
                return done();
            }
        }
        // A month without a goal yet gets one.
        goals.put(new JSONObject().put("da", param("_date")).put("fl", Integer.parseInt(param("_flow")))
                .put("pa", "N").put("fb", "null"));
        return done();
    }

    private void addAccount(String email, String firstName, String lastName) throws Exception {
        if (!server.accounts.containsKey(email))
            server.accounts.put(email, new JSONObject().put("email", email).put("password", JSONObject.NULL)
                    .put("first_name", firstName).put("last_name", lastName).put("contacts", new JSONArray()));
    }

    private JSONArray createContact() throws Exception {
        String creator = param("_creator_email");
        String email = param("_email");
        if (!creator.equals(caller)) throw new CloudServer.Refused(403, "not your account");
        if (!email.contains("@")) return CloudServer.failed();
        addAccount(email, param("_first_name"), param("_last_name"));
        JSONArray contacts = server.accounts.get(creator).getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++)
            if (contacts.getString(i).equals(email)) return done();
        contacts.put(email);
        return done();
    }

    private JSONArray updateName() throws Exception {
        server.accounts.get(me()).put("first_name", param("_first_name")).put("last_name", param("_last_name"));
        return done();
    }

    private JSONArray linkApiUser() throws Exception {
        if (!param("_app_email").equals(caller)) throw new CloudServer.Refused(403, "not your account");
        JSONObject api = server.accounts.get(param("_api_email"));
        if (api == null || !api.optString("type").equals("api")) return CloudServer.failed();
        server.accounts.get(caller).put("api_email", api.getString("email"));
        return done();
    }

    private JSONArray registerUnit() throws Exception {
        String email = me();
        JSONObject unit = server.units.get(Integer.parseInt(param("_unit_id")));
        if (unit == null || unit.getJSONArray("users").length() > 0 || !unit.getString("pin").equals(param("_pin")))
            return CloudServer.failed();
        for (JSONObject other : myUnits(email, false))
            CloudServer.unitUser(other, email).put("is_preferred", "N");
        unit.getJSONArray("users").put(new JSONObject().put("email", email).put("permission", "O")
                .put("is_getting_alarm", "N").put("is_preferred", "Y"));
        return done();
    }
}
