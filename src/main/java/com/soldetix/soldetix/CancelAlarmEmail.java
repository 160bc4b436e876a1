/*
 * Holds one fixed string constant, TEMPLATE, named for alarm-deletion emails.
 */
package com.soldetix.soldetix;

class CancelAlarmEmail {
    static final String TEMPLATE  = "Pipe Guardian Alarm Delete";
}
