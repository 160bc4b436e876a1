/*
 * Base for people identified by email, first and last name, with static validators and a JSON
 * constructor that reads the three fields under fixed keys and rejects the object if any fails
 * validation. It also builds the display strings and the sort key used by People, and compares
 * people field by field.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

abstract class Person extends Printable {

    static final String EMAIL = "email";
    static final String FIRST_NAME = "first_name";
    static final String LAST_NAME = "last_name";
    /**
     * Email length limits, checked together with the presence of an @.
     */
    private static final int MINIMUM_EMAIL_SIZE = 3;
    private static final String AT_SYMBOL = "@";
    private static final int MAXIMUM_EMAIL_SIZE = 255;
    private static final int MINIMUM_NAME_SIZE = 1;
    private static final int MAXIMUM_NAME_SIZE = 50;

    /**
     * Empty-string defaults mean a Person built without JSON has no null fields.
     */
    String firstName = "";
    String lastName = "";
    String email = "";

    static boolean isValidEmail(String value) {
        // Needs both a length within 3 and 255, as checked by StringUtils, and an @ anywhere in
        // the text.
        return StringUtils.isLengthInRange(value, MINIMUM_EMAIL_SIZE, MAXIMUM_EMAIL_SIZE) &&
                value.contains(AT_SYMBOL);
    }

    static boolean isValidName(String value) {
        // Names need a length within 1 and 50.
        return StringUtils.isLengthInRange(value, MINIMUM_NAME_SIZE, MAXIMUM_NAME_SIZE);
    }

    Person() {
    }

    Person(Person person) {
        this.email = person.email;
        this.firstName = person.firstName;
        this.lastName = person.lastName;
    }

    Person(JSONObject json) throws Exception {
        // getString throws on a missing key; the email is checked before the names, so the first
        // failing field names the exception.
        this.email = json.getString(EMAIL);
        this.firstName = json.getString(FIRST_NAME);
        this.lastName = json.getString(LAST_NAME);

        if (!isValidEmail()) throw new Exception("invalid email");
        if (!isValidName(firstName)) throw new Exception("invalid first name");
        if (!isValidName(lastName)) throw new Exception("invalid last name");
    }

    private boolean isValidEmail() {
        return isValidEmail(email);
    }

    String fullName() {
        return firstName + " " + lastName;
    }

    String fullNameEmail() {
        // Name and email on separate lines.
        return fullName() + "\n" + email;
    }

    String sortableNameEmail() {
        // Fields are joined with a tab, which sorts before any letter, so a last name sorts before
        // a longer one that starts with it. For example, "Lee" plus "Ann" gives "Lee\tAnn\t"
        // followed by the email.
        return lastName + "\t" + firstName + "\t" + email;
    }

    boolean isSamePerson(Person other) {
        // All three fields must match, compared through StringUtils.isEqual.
        return StringUtils.isEqual(email, other.email) &&
                StringUtils.isEqual(firstName, other.firstName) &&
                StringUtils.isEqual(lastName, other.lastName);
    }

    @Override
    public String toString() {
        return "email: " + email +
                ", firstName: " + firstName +
                ", lastName: " + lastName;
    }
}
