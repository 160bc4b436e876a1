/*
 * Keeps an email and password in the app's private SharedPreferences: the constructor loads them
 * into the fields, and writeNvm stores new values. writeNvm does not update the fields, so only an
 * instance made after the write reads back what was written.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.SharedPreferences;

class PipeGuardianNvmRecord extends Printable
{
    private static final String PREFERENCES_NAME = "PipeGuardianPref" ;
    private static final String EMAIL = "email" ;
    private static final String PASSWORD = "password" ;

    String email ;
    String password ;

    PipeGuardianNvmRecord( Context context )
    {
        readNvm( context ) ;
    }

    void writeNvm( Context context, String email, String password )
    {
        try
        {
            SharedPreferences preferences = getPreferences( context ) ;

            // apply() updates the stored values in memory at once and writes them to disk in the
            // background.
            preferences.edit()
                    .putString( EMAIL, email )
                    .putString( PASSWORD, password )
                    .apply() ;
        }
        catch (Exception e)
        {
            MyLog.e( classFn( "Write Nvm" ) + e ) ;
        }
    }

    private void readNvm( Context context )
    {
        try
        {
            SharedPreferences preferences = getPreferences( context ) ;

            // Missing keys give null, and so does any failure while reading.
            email = preferences.getString( EMAIL, null ) ;
            password = preferences.getString( PASSWORD, null ) ;
        }
        catch (Exception e)
        {
            email = password = null ;

            MyLog.e( classFn( "Read Nvm" ) + e ) ;
        }
    }

    private SharedPreferences getPreferences( Context context )
    {
        // The same preferences file is used for reading and writing and is visible only to this
        // app.
        return context.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE ) ;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() +
                " { " +
                EMAIL + ": " + email + ", " +
                PASSWORD + ": " + password + " }" ;
    }
}
