/*
 * Checks the settings rules without the network: which typed values validation accepts, how Users
 * orders contacts, how Units merges saved unit users and valve links, and how PipeGuardianConfig
 * converts and toggles display units. Most tests build Units from the units helper, call one
 * setter, then assert which of its three units changed.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the settings pages rest on: what they accept, and how saved users, valves and
 * config are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Test
    public void namesFieldsPasswordsUnitIdsAndPinsAreCheckedByLength() {
        assertFalse(Unit.isValidName(""));
        // Twenty characters pass and twenty-one fail, so a name may be at most twenty characters;
        // the empty name above fails too.
        assertTrue(Unit.isValidName("Garage meter by door"));
        assertFalse(Unit.isValidName("Garage meter by doors"));
        // The same text passes the PipeGuardian check but fails the Dreamfactory one, so only the
        // former allows parentheses; a vertical bar fails even there.
        assertTrue(PipeGuardianFieldValidation.isValidPipeGuardianField("Shed (back)"));
        assertFalse(PipeGuardianFieldValidation.isValidDreamfactoryField("Shed (back)"));
        assertFalse(PipeGuardianFieldValidation.isValidPipeGuardianField("Shed|back"));
        assertFalse(Person.isValidEmail("ann.example.com"));
        // Seven characters fail and eight pass, so a UI password needs at least eight.
        assertFalse(Me.isValidUiPassword("seven77"));
        assertTrue(Me.isValidUiPassword("eight888"));
        // Of two, eight and nine characters only the eight-character id passes.
        assertFalse(RegisterUnit.isValidUnitIdLength("30"));
        assertTrue(RegisterUnit.isValidUnitIdLength("30010000"));
        assertFalse(RegisterUnit.isValidUnitIdLength("300100001"));
        assertTrue(RegisterUnit.isValidPinLength("PG3001AB"));
        // This pin is as long as the one above, yet the accented last letter makes it fail.
        assertFalse(RegisterUnit.isValidPinLength("PG3001Aé"));
    }

    @Test
    public void contactsAreSortedByLastThenFirstNameAndOneInvalidContactRejectsTheList() throws Exception {
        // Amy and Zoe have last names that differ only in case. The expected order Amy Zoe Bea
        // shows that last names are compared ignoring case and that first names break the tie. A
        // case-sensitive order would put Zoe last.
        Users users = new Users(new JSONArray("[{email:'z@x.com',first_name:'Zoe',last_name:'adams'},"
                + "{email:'b@x.com',first_name:'Bea',last_name:'Cole'},{email:'a@x.com',first_name:'Amy',last_name:'Adams'}]"));

        assertEquals("Amy Zoe Bea", users.get(0).firstName + " " + users.get(1).firstName + " " + users.get(2).firstName);
        // One contact with an empty first name makes the whole constructor throw instead of being
        // skipped.
        assertThrows(Exception.class, () -> new Users(new JSONArray("[{email:'a@x.com',first_name:'',last_name:'Adams'}]")));
    }

    /** Unit 1 is an owned meter, 2 an owned valve, 3 a meter the user has full permission on. */
    private static Units units() throws Exception {
        JSONArray rows = new JSONArray();
        // Each entry is id, model and permission. Models carry underscores so the split on spaces
        // keeps them whole, and they turn back into spaces below.
        for (String unit : new String[]{"1 Water_Meter O", "2 Water_Valve O", "3 Water_Meter F"}) {
            String[] field = unit.split(" ");
            rows.put(new JSONObject("{unit_name:'u', real_name:'r', is_preferred:'N', valve_id:0, valve_on:'N', alarm_is_active:'N',"
                    + "alarm_type:'', alarm_details:'null', is_getting_alarm:'N', mute_minutes:0, mute_time_updated:'2026-01-01 00:00:00'}")
                    .put("id", Integer.parseInt(field[0])).put("model", field[1].replace('_', ' ')).put("permission", field[2]));
        }
        return new Units(rows);
    }

    private static JSONObject user(String email, int unit, String permission) throws Exception {
        return new JSONObject().put("email", email).put("first_name", "F").put("last_name", "L")
                .put("unit_id", unit).put("unit_name", "u").put("permission", permission).put("is_getting_alarm", "N");
    }

    @Test
    public void savedUnitUsersAreGroupedByUnitAndOnlyTheOwnedUnitsChange() throws Exception {
        Units units = units();
        // Before saving, ann is on owned meter 1 and bob is on unit 3, which is not owned.
        units.setUsers(new JSONArray().put(user("ann@x.com", 1, "U")).put(user("bob@x.com", 3, "F")));

        // The saved list moves ann to owned valve 2 and adds cy to unit 3.
        units.setMyUnitUsers(new ArrayList<>(Arrays.asList(new UnitUser(user("ann@x.com", 2, "F")),
                new UnitUser(user("cy@x.com", 3, "U")))));

        // Ann leaves owned unit 1 because the saved list no longer names it. Unit 3 is not owned,
        // so it keeps bob and ignores cy, which leaves only ann in getMyUnitUsers.
        assertEquals(0, units.findUnit(1).users.length());
        assertEquals("ann@x.com", units.findUnit(2).users.get(0).email);
        assertEquals("bob@x.com", units.findUnit(3).users.get(0).email);
        assertEquals(1, units.getMyUnitUsers().size());
    }

    @Test
    public void aUnitWithoutValveDataIsReadAndCopied() throws Exception {
        // Unlike the rows from units(), this JSON has no valve_on field, so both the parser and
        // the copy constructor must cope with a null valve.
        Unit meter = new Unit(new JSONObject("{id:1, model:'Water Meter', unit_name:'u', real_name:'r', permission:'O', is_preferred:'N',"
                + "valve_id:0, alarm_is_active:'N', alarm_type:'', alarm_details:'null', is_getting_alarm:'N', mute_minutes:0,"
                + "mute_time_updated:'2026-01-01 00:00:00'}"));

        assertNull(meter.valve);
        assertNull(new Unit(meter).valve);
    }

    @Test
    public void aMeterIsLinkedOnlyToAnOwnedValveAndAnUnknownLinkClearsThemAll() throws Exception {
        Units units = units();
        Unit meter = units.findUnit(1), valve = units.findUnit(2), other = units.findUnit(3), unknown = new Unit();
        unknown.id = 9;

        // Unit 3 is not owned, so its link is ignored and only meter 1 counts as a meter with a
        // valve.
        units.setAccessories(new ArrayList<>(Arrays.asList(new Accessory(meter, valve), new Accessory(other, valve))));
        assertEquals(2, meter.valveId);
        assertEquals(0, other.valveId);
        assertEquals(1, units.getMyMetersWithValves().size());

        // Unit 9 is not among the units, and that one unknown link also clears the valid link from
        // meter 1 to valve 2.
        units.setAccessories(new ArrayList<>(Arrays.asList(new Accessory(meter, valve), new Accessory(meter, unknown))));
        assertEquals(0, meter.valveId);
    }

    @Test
    public void limitsShowInTheChosenUnitsAndTheOptionsToggle() throws Exception {
        PipeGuardianConfig config = new PipeGuardianConfig(new JSONArray("[{field:'appDisplayTempUnit',val:'F'},"
                + "{field:'devAlarmHotC',val:'60'},{field:'appDisplayFlowUnit',val:'Gallons'},{field:'serverDailyFlowLimitLiters',val:'600'}]"));

        // 60 Celsius shown in Fahrenheit is 140, and converting 140 back gives 60.
        assertEquals(140, config.getHotLimit());
        assertEquals(60, PhysicalUnitUtils.fahrenheitToNearestCelsius(140));
        // 600 liters shown in gallons rounds to 159. Converting 159 back gives 602, so a round
        // trip can drift by a couple of liters.
        assertEquals(159, config.getDailyFlowLimit());
        assertEquals(602, PhysicalUnitUtils.gallonsToNearestLiters(159));
        // The 256-digit value leaves the shown limit at 140.
        config.set("devAlarmHotC", new String(new char[256]).replace('\0', '9'));
        assertEquals(140, config.getHotLimit());
        // An empty value counts as not yes and toggles to Y. Flow units swap Liters and Gallons
        // and return any other text unchanged.
        assertEquals("Y", PipeGuardianConfig.toggleYesNo(""));
        assertEquals("Gallons", PipeGuardianConfig.toggleFlowUnit("Liters"));
        assertEquals("Minutes", PipeGuardianConfig.toggleFlowUnit("Minutes"));
        assertEquals("C", PipeGuardianConfig.toggleTemperatureUnit("F"));
    }
}
