package com.soldetix.soldetix;

import android.app.Activity;
import android.widget.TextView;

class AlarmActivityUtils {

    /**
     * Any type that is not cold, hot or low battery gets the flow title.
     */
    static void setTitle(Activity a, TextView titleText) {
        try {
            PipeGuardianConfig config = App.getInstance().config;

            Alarm alarm = App.getInstance().currentUnit.alarm;
            int id = alarm.isColdAlarm() ? R.string.alarm_cold_title :
                    alarm.isHotAlarm() ? R.string.alarm_hot_title :
                    alarm.isLowBatteryAlarm() ? R.string.alarm_low_battery_title :
                            R.string.alarm_flow_title ;

            String title = a.getString(id);

            // Details are a number: degrees Celsius for temperature alarms, otherwise shown as a
            // percent. If parsing fails, the catch skips setText and the title is not updated.
            if (alarm.details != null) {
                MyLog.d("Alarm Details = " + alarm.details);
                float details = Float.parseFloat(alarm.details);
                details = ((alarm.isTemperatureAlarm())  &&  (config.isFahrenheit())) ? PhysicalUnitUtils.celsiusToFahrenheit(details) : details;
                String units = alarm.isTemperatureAlarm() ? (a.getString(R.string.unit_degrees) + App.getInstance().config.getTemperatureUnit()) : a.getString(R.string.percent);
                // The float is appended as it is, so a value of 5 shows as "5.0".
                title += a.getString(R.string.space_open_parenthesis) + details + units + a.getString(R.string.close_parenthesis);
            }

            titleText.setText(title);

        } catch (Exception e) { }
    }

    static void setUnitName(TextView subtitle1Text, TextView subtitle2Text) {
        try {
            Unit u = App.getInstance().currentUnit;
            subtitle1Text.setText(u.name);
            subtitle2Text.setText(u.realName);
        } catch (Exception e) {}
    }

    /**
     * Owners see their own name followed by the real name in parentheses.
     */
    static void setUnitName(TextView subtitleText) {
        try {
            Unit u = App.getInstance().currentUnit;
            String name = u.isOwner() ? u.name + " (" + u.realName + ")" : u.realName;
            subtitleText.setText(name);
        } catch (Exception e) {}
    }
}
