/*
 * Holds retry settings for a request: how many tries to make and how many seconds to wait between
 * them. The setters store any value. Each getter returns the stored value only if
 * MathUtils.inRange accepts it, and otherwise returns the default.
 */
package com.soldetix.soldetix;

class RequestTiming {
    private static final int DEFAULT_REQUEST_TRIES = 1;
    private static final int MAX_REQUEST_TRIES = 10;
    private static final int DEFAULT_SECONDS_BETWEEN_TRIES = 1;
    private static final int MAX_SECONDS_BETWEEN_TRIES = 60;

    private int maxTries;
    private int secondsBetweenTries;

    RequestTiming() {
        this.maxTries = DEFAULT_REQUEST_TRIES;
        this.secondsBetweenTries = DEFAULT_SECONDS_BETWEEN_TRIES;
    }

    void setMaxTries(int maxTries) {
        this.maxTries = maxTries;
    }

    /**
     * With bounds 1 and 10, a stored 5 gives 5, while 0 or 11 gives 1.
     */
    int getMaxTries() {
        return MathUtils.inRange(maxTries, DEFAULT_REQUEST_TRIES, MAX_REQUEST_TRIES) ?
                maxTries : DEFAULT_REQUEST_TRIES;
    }

    void setSecondsBetweenTries(int secondsBetweenTries) {
        this.secondsBetweenTries = secondsBetweenTries;
    }

    /**
     * The same rule applies with bounds 1 and 60: 30 stays 30, while 0 or 90 becomes 1.
     */
    int getSecondsBetweenTries() {
        return MathUtils.inRange(secondsBetweenTries, DEFAULT_SECONDS_BETWEEN_TRIES, MAX_SECONDS_BETWEEN_TRIES) ?
                secondsBetweenTries : DEFAULT_SECONDS_BETWEEN_TRIES;
    }

    @Override
    public String toString() {
        // Shows the stored values, not the values the getters would return.
        return getClass().getSimpleName() + " { maxTries: " + maxTries + ", secondsBetweenTries: " + secondsBetweenTries + " }";
    }
}
