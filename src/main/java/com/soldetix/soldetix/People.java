/*
 * Base for a sorted list of Person subtypes: the JSON constructor turns each array entry into a T
 * through constructPerson, then sorts by last name, first name and email, ignoring case. The
 * no-argument constructor leaves the list null, which get and length treat as empty.
 */
package com.soldetix.soldetix;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class People<T extends Person> extends Printable {

    ArrayList<T> people;

    People() {
    }

    People(JSONArray list) throws Exception {
        people = new ArrayList<>();
        // Any entry that constructPerson rejects makes the whole constructor throw, so no partial
        // list is kept.
        for (int n = 0; n < list.length(); n++) {
            T person = constructPerson(list.getJSONObject(n));
            people.add(person);
        }
        sortByName();
    }

    private void sortByName() {
        Collections.sort(people, (o1, o2) ->
                o1.sortableNameEmail().compareToIgnoreCase(o2.sortableNameEmail()));
    }

    abstract T constructPerson(JSONObject person) throws Exception;

    public void add(int position, T person) {
        people.add(position, person);
    }

    public void remove(int position) {
        people.remove(position);
    }

    /**
     * Out-of-range positions and a null list both give null.
     */
    public T get(int position) {
        try {
            return people.get(position);
        }
        catch (Exception e) {
            return null;
        }
    }

    public int length() {
        int length = 0;
        try {
            length = people.size();
        }
        catch (Exception ignore) {
        }
        return length;
    }
}
