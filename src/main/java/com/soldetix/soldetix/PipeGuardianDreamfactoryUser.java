/*
 * Holds one constant, a mail prefix ending at "@".
 */
package com.soldetix.soldetix;

class PipeGuardianDreamfactoryUser {

    static final String MAIL = "pipeguardian@";

}
