/*
 * Holds the units parsed from a JSON array and answers queries over them: owned units, meters and
 * valves, alarms, and lookup by id. Each unit stores its own users. setUsers and setMyUnitUsers
 * group a flat list of user links by unitId and replace each unit's list; getUsers and
 * getMyUnitUsers flatten them back in unit order. The "My" variants touch only units whose isOwner
 * is true. setAccessories links owned meters to owned valves through valveId after clearing the
 * old links.
 */
package com.soldetix.soldetix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class Units extends Printable {
	ArrayList<Unit> units;

	Units() { units = new ArrayList<>(); }

	Units(JSONArray jsonArrayOfUnits) throws Exception {
		this();
		for (int u = 0; u < jsonArrayOfUnits.length(); u++) {
			JSONObject jsonUnit = jsonArrayOfUnits.getJSONObject(u);
			units.add(new Unit(jsonUnit));
		}
	}

	//=================
	//GET / NUM
	//=================

	Unit get(int i) {
		try { return units.get(i); }
		catch (Exception e) { return null; }
	}

	int length() {
		try { return units.size(); }
		catch (Exception e) { return 0; }
	}

	/**
	 * Returns new Unit objects made by the copy constructor, not the stored ones; any exception
	 * gives null.
	 */
	ArrayList<Unit> getMyUnits() {
		try {
			ArrayList<Unit> myUnits = new ArrayList<>();
			for (Unit unit: units)
				if (unit.isOwner())
					myUnits.add(new Unit(unit));  //Copy
			return myUnits;
		}
		catch (Exception e) { return null; }
	}

	/**
	 * A meter qualifies only if its valveId matches a unit in this list.
	 */
	ArrayList<Unit> getMyMetersWithValves() {
		try {
			ArrayList<Unit> metersWithValves = new ArrayList<>();
			ArrayList<Unit> meters = getMyMeters();
			for (Unit meter : meters) {
				if (meter.hasValve() && findUnit(meter.valveId) != null)
					metersWithValves.add(new Unit(meter));
			}

			return metersWithValves;
		}
		catch (Exception e) {
			MyLog.e("Get Meters with Valves" + e);
			return null;
		}
	}

	/**
	 * Unlike getMyUnits, this returns the stored Unit objects themselves.
	 */
	ArrayList<Unit> getMyMeters() {
		try {
			ArrayList<Unit> meters = new ArrayList<>();
			for (Unit unit: units)
				if (unit.isOwner() && !unit.isValve())
					meters.add(unit);
			return meters;
		}
		catch (Exception e) { new ArrayList<Unit>(); }

		return null;
	}

	ArrayList<Unit> getMyValves() {
		try {
			ArrayList<Unit> valves = new ArrayList<>();
			for (Unit unit: units)
				if (unit.isOwner() && unit.isValve())
					valves.add(unit);
			return valves;
		}
		catch (Exception e) { new ArrayList<Unit>(); }

		return null;
	}

	//=================
	//USERS
	//=================

	void setUsers(JSONArray jsonUserUnits) throws Exception {
		ArrayList<UnitUser> userUnits = new UnitUsers(jsonUserUnits).people;
		setUsers(userUnits, false);
	}

	void setMyUnitUsers(ArrayList<UnitUser> userUnits) throws Exception {
		setUsers(userUnits, true);
	}

	/**
	 * Example: links for unit ids 7, 7 and 9 with units [9, 7] give [[link9], [link7, link7]].
	 * Links whose unitId matches no unit are dropped, and in isMy mode so are links to units not
	 * owned. Each targeted unit gets a list, empty if it had no links.
	 */
	private void setUsers(ArrayList<UnitUser> userUnits, boolean isMy) {
		// Clearing first means units with no links end up with empty users.
		deleteUsers(isMy);
		ArrayList<ArrayList<UnitUser>> unitUsers = new ArrayList<>();
		for (int u = 0; u < units.size(); u++)
			unitUsers.add(new ArrayList<UnitUser>());

		for (UnitUser uu : userUnits) {
			int u = findUnitIndex(uu.unitId);
			if (u < 0)
				continue;

			Unit uUnit = units.get(u);
			if (isMy && !uUnit.isOwner())
				continue;

			unitUsers.get(u).add(uu);
		}

		for (int u = 0; u < unitUsers.size(); u++) {
			if (isMy && !units.get(u).isOwner())
				continue;
			units.get(u).users.people = unitUsers.get(u);
			MyLog.d(classFn("Set Unit " + units.get(u).id + " Users") + unitUsers.get(u));
		}
	}

	void deleteUsers() { deleteUsers(false); }

	private void deleteUsers(boolean isMy) {
		if (units == null)
			return;

		for (Unit unit: units) {
			if (isMy && !unit.isOwner())
				continue;
			unit.users = new UnitUsers();
		}
	}

	ArrayList<UnitUser> getUsers() { return getUsers(false); }

	ArrayList<UnitUser> getMyUnitUsers() { return getUsers(true); }

	private ArrayList<UnitUser> getUsers(boolean isMy) {
		try {
			ArrayList<UnitUser> allUserUnits = new ArrayList<>();
			for (Unit unit: units) {
				if (isMy && !unit.isOwner())
					continue;

				for (int u = 0; u < unit.users.length(); u++) {
					UnitUser uu = unit.users.get(u);
					MyLog.d(classFn("Get Users") + "UnitId = " + unit.id + ", User = " + uu);
					allUserUnits.add(uu);
				}
			}

			return allUserUnits;
		}
		catch (Exception e) { return null; }
	}

	//=================
	//ACCESSORIES
	//=================

	void setAccessories(ArrayList<Accessory> accessories) {
		try {
			deleteMyAccessories();
			// If an accessory names an id not in the list, findUnit returns null and the call
			// throws. The catch then clears all owned meters' links again, so no partial set is
			// kept.
			for (Accessory accessory : accessories) {
				MyLog.d(classFn("Set Accessories") + "meterId = " + accessory.meterId + ", valveId = " + accessory.valveId);
				Unit meter = findUnit(accessory.meterId);
				Unit valve = findUnit(accessory.valveId);

				//Both valve and meter are owned by the user
				if (meter.isOwner() && valve.isOwner())
					meter.valveId = accessory.valveId;
			}
		}
		catch (Exception e) { deleteMyAccessories(); }
	}

	/**
	 * Only owned non-valve units are reset to 0; valves keep their valveId.
	 */
	private void deleteMyAccessories() {
		for (Unit unit: units) {
			if (unit.isOwner() && !unit.isValve())
				unit.valveId = 0;
		}
	}

	//=================
	//ALARMS
	//=================

	int numAlarmingUnits() {
		if (units == null)
			return 0;

		int alarmingUnits = 0;
		for (Unit unit: units) {
			if (unit.isAlarming())
				alarmingUnits++;
		}
		return alarmingUnits;
	}

	/**
	 * Returns the first alarming unit in list order.
	 */
	Unit getAnyAlarmingUnit() {
		if (units == null)
			return null;

		for (Unit unit: units) {
			if (unit.isAlarming()) {
				MyLog.d(classFn("Get Any Alarm") + unit);
				return unit;
			}
		}
		return null;
	}

	//=================
	//MISC
	//=================

	Unit findUnit(int unitId) {
		if (units == null)
			return null;

		for (Unit unit: units) {
			if (unit.id == unitId)
				return unit;
		}
		return null;
	}

	/**
	 * Returns -1 when the id is not found or units is null.
	 */
	int findUnitIndex(int unitId) {
		if (units == null) return -1;

		for (int u = 0; u < units.size(); u++) {
			if (units.get(u).id == unitId)
				return u;
		}
		return -1;
	}
}
