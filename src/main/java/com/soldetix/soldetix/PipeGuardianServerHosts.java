/*
 * Host names that PipeGuardianServers builds its server list from, in order.
 */
package com.soldetix.soldetix;

class PipeGuardianServerHosts
{
    static final String HOST1 = "host1.example" ;
    static final String HOST2 = "host2.example" ;
}
