/*
 * Starts SSDP discovery for the PipeGuardianDevice type once permissions are granted, then picks
 * from the found devices the one that lists the current unit's id. isDiscovering blocks a second
 * discovery until findCurrentUnitDevice runs, and that method always clears it. Callers must
 * therefore pass each discovery's results through findCurrentUnitDevice before another discovery
 * can start.
 */
package com.soldetix.soldetix;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

class PipeGuardianSsdp
{
    private static boolean isDiscovering = false ;
    private static final String PipeGuardianDevice = "urn:schemas-upnp-org:device:PipeGuardian:1" ;

    static void discoverUnits( Activity activity, SsdpDiscovery.OnDiscoveryListener discoveryListener )
    {
        if ( isDiscovering == true )
            return ;

        // Without permissions the flag stays false, so a later call can start discovery once they
        // are granted; the rationale dialog is shown only when Android says to show it.
        if ( AppPermissions.arePermissionsGranted( activity ) )
        {
            isDiscovering = true ;
            discoverDevices( activity, discoveryListener ) ;
        }
        else
        if ( AppPermissions.shouldShowAppPermissionRationale( activity ) )
            App.getInstance().showConnectUnitPermissionNeededDialog( activity ) ;
        else
            AppPermissions.requestAllPermissions( activity ) ;
    }

    private static void discoverDevices( Activity activity, SsdpDiscovery.OnDiscoveryListener discoveryListener )
    {
        SsdpDiscovery.discoverDevices( activity, discoveryListener, PipeGuardianDevice ) ;
    }

    // Returns the found device with the current unit on it. Null, if none.
    static SsdpDevice findCurrentUnitDevice( HashSet<SsdpDevice> devicesFound )
    {
        try
        {
            Iterator<SsdpDevice> iter = devicesFound.iterator() ;

            for ( ; iter.hasNext() ; )
            {
                SsdpDevice device = iter.next() ;

                if ( ! StringUtils.isEqual( device.searchTarget, PipeGuardianDevice ) )
                    continue ;

                MyLog.d( classFn( "Find Current Unit" ) + "Server = " + device.server ) ;

                // Server field has 3 space separated tokens; the third lists
                // unit ids after a '/', separated by ';'.
                String[] serverTokens = StringUtils.explodeOnSpaces( device.server ) ;

                if ( serverTokens.length != 3 )
                    continue ;

                // Example: a third token of name/12;34 splits into the ids 12 and 34.
                String[] productAndUnitIds = serverTokens[ 2 ].split( "/" ) ;

                if ( productAndUnitIds.length != 2 )
                    continue ;

                String[] unitIds = productAndUnitIds[ 1 ].split( ";" ) ;

                MyLog.d( classFn( "Find Current Unit" ) + "Unit Ids = " + Arrays.toString( unitIds ) ) ;
                // The id is compared as a string, so it must match a listed token exactly.
                String currentUnitId = "" + App.getInstance().currentUnit.id ;

                if ( Arrays.asList( unitIds ).contains( currentUnitId ) )
                {
                    isDiscovering = false ;

                    return device ;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, such as no current unit being set, is logged and the search ends with
            // null.
            MyLog.e( classFn( "Find Current Unit" ) + e ) ;
        }

        isDiscovering = false ;

        return null ;
    }

    static String classFn( String localFn )
    {
        // Log prefix built from the Class object's toString and the function name.
        return String.format( "[%s][%s] ", PipeGuardianSsdp.class, localFn ) ;
    }
}
