/*
 * Wraps Person for contacts. The JSON and copy constructors pass through to Person, and toString
 * prefixes the class name.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

/**
 * A contact in the owner's user group.
 */
class User extends Person {

    User(JSONObject json) throws Exception {
        super(json);
    }

    User(User user) {
        super(user);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { " + super.toString() + " }";
    }
}
