package com.soldetix.soldetix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of Users
 */
class Users extends People<User> {

    /**
     * Default constructor
     */
    Users() {
        // This starts with an empty list.
        people = new ArrayList<>();
    }

    /***
     * Copy constructor
     * @param users Users
     */
    Users(Users users) throws Exception {
        // Each User is rebuilt with new User(user) rather than sharing the reference. An exception
        // from any one user aborts the whole copy.
        people = new ArrayList<>();
        for (User user : users.people) {
            User newUser = new User(user);
            people.add(newUser);
        }
    }

    /**
     * Construct from a jsonArray
     * @param jsonArray JSON describing the Users
     */
    Users(JSONArray jsonArray) throws Exception {
        super(jsonArray);
    }

    /**
     * Construct a User
     * @param json JSON describing the User
     * @return User
     */
    @Override
    User constructPerson(JSONObject json) throws Exception {
        // Factory that makes each person from JSON as a User.
        return new User(json);
    }
}
