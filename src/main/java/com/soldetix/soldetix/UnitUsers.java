package com.soldetix.soldetix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class UnitUsers extends People<UnitUser> {

    static final int MAXIMUM_USERS_PER_UNIT = 6;

    UnitUsers() {
        people = new ArrayList<>();
    }

    /**
     * Each User is wrapped with default unit fields, so permission is empty.
     */
    UnitUsers(ArrayList<User> users) {
        people = new ArrayList<>();
        for(User user : users) {
            UnitUser unitUser = new UnitUser(user);
            people.add(unitUser);
        }
    }

    /**
     * This is a deep copy: edits to the new list or its users do not reach the source. A null
     * argument throws, which Unit's copy constructor catches.
     */
    UnitUsers(UnitUsers unitUsers) {
        people = new ArrayList<>();
        for(UnitUser user : unitUsers.people) {
            UnitUser unitUser = new UnitUser(user);
            people.add(unitUser);
        }
    }

    UnitUsers(final JSONArray jsonArray) throws Exception {
        super(jsonArray);
    }

    @Override
    UnitUser constructPerson(final JSONObject jsonObject) throws Exception {
        return new UnitUser(jsonObject);
    }
}
