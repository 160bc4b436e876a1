/*
 * Looks up the five main-menu buttons in the given activity's current layout.
 */
package com.soldetix.soldetix;

import android.app.Activity;
import android.widget.Button;

/** The 5 buttons on the main menu.
*/
class MenuButtons {
  Button alarm, status, history, goals, settings;

  /**
   * findViewById returns null for an id the layout lacks, so the activity must have set a layout
   * with the menu first.
   */
  MenuButtons(Activity a) {
    alarm = (Button) a.findViewById(R.id.button_menu_alarm);
    status = (Button) a.findViewById(R.id.button_menu_status);
    history = (Button) a.findViewById(R.id.button_menu_history);
    goals = (Button) a.findViewById(R.id.button_menu_goals);
    settings = (Button) a.findViewById(R.id.button_menu_settings);
  }

}
