/*
 * Holds a fixed server list shared by the whole app and cycles through it: selectNextServer
 * advances and wraps, and currentServer returns the selected server.
 */
package com.soldetix.soldetix;

class PipeGuardianServers extends Printable
{
    private static DreamfactoryServer[] servers = new DreamfactoryServer[]
            {
                    new DreamfactoryServer( PipeGuardianServerHosts.HOST1 ),
                    new DreamfactoryServer( PipeGuardianServerHosts.HOST2 )
            } ;

    private static int currentServerIndex = 0 ;

    static DreamfactoryServer firstServer()
    {
        return servers[ 0 ] ;
    }

    static DreamfactoryServer currentServer()
    {
        // An index outside the array falls back to the first server.
        if ( ! MathUtils.inRange( currentServerIndex, 0, servers.length - 1 ) )
            return servers[ 0 ] ;

        return servers[ currentServerIndex ] ;
    }

    static void selectNextServer()
    {
        // With two servers, the index goes 0, 1, 0 and so on.
        currentServerIndex++ ;

        if ( currentServerIndex >= servers.length )
            currentServerIndex = 0 ;

        MyLog.d( "[Select Server] " + currentServer().host ) ;
    }

    static int numServers()
    {
        return servers.length ;
    }
}
