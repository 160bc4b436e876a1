/*
 * Wraps MuteDialog so the user can enter a mute time in minutes, hours or days, while the value
 * passed to uploadMute is converted to minutes. muteTimeUnit is the unit now selected and
 * lastMuteTimeUnit is the unit the entered text is in. On a unit change the text is converted from
 * the old unit to the new one and clamped to that unit's maximum. The inner listener shows the
 * stored minutes in the selected unit, limits input to 0 through that maximum, and on mute
 * converts the text back to minutes.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.text.InputFilter;

import java.util.List;

class PipeGuardianMuteDialog
{
    interface DialogListener
    {
        void uploadMute( int minutes ) ;
        int getMuteMinutes() ;
    }

    private static final int MAX_MUTE_WEEKS = 2 ;
    /**
     * Each limit is derived from the one before through TimeUnitUtils, so MAX_MUTE_WEEKS alone
     * sets the span in every unit.
     */
    private static final int MAX_MUTE_DAYS = TimeUnitUtils.weeksToDays( MAX_MUTE_WEEKS ) ;
    private static final int MAX_MUTE_HOURS = TimeUnitUtils.daysToHours( MAX_MUTE_DAYS ) ;
    private static final int MAX_MUTE_MINUTES = MAX_MUTE_HOURS * TimeUnitUtils.MINUTES_IN_HOUR ;

    private MuteDialog dialog ;
    /**
     * Unit labels, compared by value against the unit strings MuteDialog passes back.
     */
    private String DAYS = "Days" ;
    private String HOURS = "Hours" ;
    private String MINUTES = "Minutes" ;
    /**
     * Both start at minutes; show() brings lastMuteTimeUnit back in line with muteTimeUnit.
     */
    private String muteTimeUnit = MINUTES ;
    private String lastMuteTimeUnit = MINUTES ;
    private DialogListener listener ;

    PipeGuardianMuteDialog( Context context, List<String> unitNames, final DialogListener dialogListener )
    {
        listener = dialogListener ;

        dialog = new MuteDialog( context, unitNames, new MuteDialog.DialogListener()
        {
            @Override
            public int getMuteTimeIntervals()
            {
                // The stored minutes are rounded through TimeUnitUtils to whole units of the
                // selected kind for display.
                int current = dialogListener.getMuteMinutes() ;

                if ( isMuteSetToDays() )
                    current = TimeUnitUtils.minutesToNearestDays( current ) ;
                else
                if ( isMuteSetToHours() )
                    current = TimeUnitUtils.minutesToNearestHours( current ) ;

                return current ;
            }

            @Override
            public String getMuteTimeUnit()
            {
                return muteTimeUnit ;
            }

            @Override
            public String newTimeTextOnNewUnit( String oldTimeText, String newTimeUnit )
            {
                String muteTimeText = oldTimeText ;

                try
                {
                    // muteTimeUnit must change before the conversion, which reads it as the target
                    // unit and lastMuteTimeUnit as the source.
                    muteTimeUnit = newTimeUnit ;

                    muteTimeText = updateMuteTimeTextOnNewUnit( oldTimeText ) ;

                    lastMuteTimeUnit = muteTimeUnit ;
                }
                catch (Exception e)
                {
                    // The text is left as it was, e.g. empty, and counts in the new unit.
                    lastMuteTimeUnit = muteTimeUnit ;
                }

                return muteTimeText ;
            }

            @Override
            public InputFilter[] newTimeFiltersOnNewUnit()
            {
                try
                {
                    int timeMax = MAX_MUTE_MINUTES ;

                    if ( isMuteSetToDays() )
                        timeMax = MAX_MUTE_DAYS ;
                    else
                    if ( isMuteSetToHours() )
                        timeMax = MAX_MUTE_HOURS ;

                    // A new filter is built on each call so the limit follows the unit just
                    // chosen, with 0 as the floor.
                    return new InputFilter[]{ new InputFilterMinMax( 0, timeMax ) } ;
                }
                catch (Exception e)
                { }

                return null ;
            }

            @Override
            public void onMuted( String timeText, String timeUnit )
            {
                // The text is read in the unit now selected and converted to minutes before
                // upload.
                int minutes = getMuteTimeTextIntMinutes( timeText ) ;

                dialogListener.uploadMute( minutes ) ;
            }

            @Override
            public void onCanceled()
            { }
        } ) ;
    }

    private String updateMuteTimeTextOnNewUnit( String oldTimeText )
    {
        // Throws on non-numeric text; newTimeTextOnNewUnit catches that and keeps the text as it
        // was.
        int oldTimeInt = getMuteTimeTextInt( oldTimeText ) ;
        // Starts as the old value, so an unchanged or unrecognised unit passes through with only
        // the clamp applied.
        int newTimeInt = oldTimeInt ;

        if ( isMuteSetToDays() )
        {
            if ( wasMuteSetToHours() )
                newTimeInt = TimeUnitUtils.hoursToNearestDays( oldTimeInt ) ;
            else
            if ( wasMuteSetToMinutes() )
                newTimeInt = TimeUnitUtils.minutesToNearestDays( oldTimeInt ) ;
        }
        else
        if ( isMuteSetToHours() )
        {
            if ( wasMuteSetToDays() )
                newTimeInt = TimeUnitUtils.daysToHours( oldTimeInt ) ;
            else
            if ( wasMuteSetToMinutes() )
                newTimeInt = TimeUnitUtils.minutesToNearestHours( oldTimeInt ) ;
        }
        else
        {
            if ( wasMuteSetToDays() )
                newTimeInt = TimeUnitUtils.daysToMinutes( oldTimeInt ) ;
            else
            if ( wasMuteSetToHours() )
                newTimeInt = TimeUnitUtils.hoursToMinutes( oldTimeInt ) ;
        }

        // The result is clamped to the target unit's cap, so a value past the limit in one unit
        // can't grow past it when shown in another.
        int newTimeMax = MAX_MUTE_MINUTES ;

        if ( isMuteSetToDays() )
            newTimeMax = MAX_MUTE_DAYS ;
        else
        if ( isMuteSetToHours() )
            newTimeMax = MAX_MUTE_HOURS ;

        if ( newTimeInt > newTimeMax )
            newTimeInt = newTimeMax ;

        MyLog.d( "Update Mute" + lastMuteTimeUnit + " -> " + muteTimeUnit + ", Min = " + oldTimeInt + " -> " + newTimeInt ) ;

        return ( newTimeInt + "" ) ;
    }

    // Returns mute time in minutes.
    private int getMuteTimeTextIntMinutes( String muteTime )
    {
        int muteTimeInt = getMuteTimeTextInt( muteTime ) ;

        if ( isMuteSetToDays() )
            muteTimeInt = TimeUnitUtils.daysToMinutes( muteTimeInt ) ;
        else
        if ( isMuteSetToHours() )
            muteTimeInt = TimeUnitUtils.hoursToMinutes( muteTimeInt ) ;

        return muteTimeInt ;
    }

    private int getMuteTimeTextInt( String muteTime )
    {
        return Integer.parseInt( muteTime ) ;
    }

    private boolean isMuteSetToDays()
    {
        return StringUtils.isEqual( muteTimeUnit, DAYS ) ;
    }

    private boolean isMuteSetToHours()
    {
        return StringUtils.isEqual( muteTimeUnit, HOURS ) ;
    }

    private boolean wasMuteSetToDays()
    {
        return StringUtils.isEqual( lastMuteTimeUnit, DAYS ) ;
    }

    private boolean wasMuteSetToHours()
    {
        return StringUtils.isEqual( lastMuteTimeUnit, HOURS ) ;
    }

    private boolean wasMuteSetToMinutes()
    {
        return StringUtils.isEqual( lastMuteTimeUnit, MINUTES ) ;
    }

    public void show()
    {
        // Any unit other than Days or Hours falls back to Minutes, and both fields end up equal so
        // the first switch converts from the unit shown.
        if ( isMuteSetToDays() )
            lastMuteTimeUnit = DAYS ;
        else
        if ( isMuteSetToHours() )
            lastMuteTimeUnit = HOURS ;
        else
            lastMuteTimeUnit = MINUTES ;

        muteTimeUnit = lastMuteTimeUnit ;

        dialog.show() ;
    }
}
