/*
 * Wires the shared bottom menu on every activity that includes it: each button redirects to its
 * page only when the current unit supports it and the user has permission, otherwise shows a toast
 * naming which check failed. The button of the current page is coloured blue, and the Status
 * button is swapped for the Alarm button while the current unit is alarming.
 */
package com.soldetix.soldetix;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * The main menu contains 5 buttons that switch the activity to the
 * selected page.
 */
class MainMenu {

  // Main routine for setting up the main menu.
  static void setup(final Activity activity) {
    MenuButtons buttons = new MenuButtons(activity);
    setupButtons(activity, buttons);
    makeSelectedButtonBlue(activity, buttons);
  }

  /**
   * The flag says whether the page works on every unit; history and goals need a flow sensor unit.
   */
  private static void setupButtons(Activity activity, MenuButtons buttons) {
    setupButton(activity, buttons.alarm, true, AlarmContactsActivity.class);
    setupButton(activity, buttons.status, true, StatusActivity.class);
    setupButton(activity, buttons.history, false, HistoryActivity.class);
    setupButton(activity, buttons.goals, false, GoalActivity.class);
    setupButton(activity, buttons.settings, true, SettingsActivity.class);
  }

  private static void setupButton(final Activity activity, Button button,
                                  final boolean supportedByAllUnits,
                                  final Class destination) {
    // Both checks run at click time, so a unit or permission change after setup is honoured.
    button.setOnClickListener(view -> {
      boolean unitSupported = (supportedByAllUnits ||
          App.getInstance().isCurrentUnitFlowSensor());
      boolean userHasValidPermission =
          Navigator.hasPermissionToViewActivity(destination);
      if (unitSupported && userHasValidPermission) {
        Navigator.redirect(activity, destination);
      } else if (unitSupported == false) {
        Toast.makeText(activity, R.string.menu_not_supported_by_unit,
            Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(activity, R.string.menu_invalid_permission,
            Toast.LENGTH_SHORT).show();
      }
    });
  }

  private static void makeSelectedButtonBlue(Activity activity,
                                             MenuButtons buttons) {
    int BLUE = ContextCompat.getColor(activity, R.color.blue);
    Button blueButton;
    // Any activity other than Status, History or Goal gets the settings button coloured.
    if (activity instanceof StatusActivity) {
      blueButton = buttons.status;
    } else if (activity instanceof HistoryActivity) {
      blueButton = buttons.history;
    } else if (activity instanceof GoalActivity) {
      blueButton = buttons.goals;
    } else {
      blueButton = buttons.settings;
    }
    blueButton.setTextColor(BLUE);
  }

  // Change Status button to Alarming button as necessary.
  static void setupStatusButton(Activity activity) {
    // Buttons are looked up again on each call, so this works on whatever activity is passed.
    MenuButtons buttons = new MenuButtons(activity);
    boolean isAlarming;
    try {
      isAlarming = App.getInstance().currentUnit.isAlarming();
    } catch (Exception e) {
      isAlarming = false;
    }
    // Exactly one of Alarm and Status is shown at a time.
    buttons.alarm.setVisibility(isAlarming ? View.VISIBLE : View.GONE);
    buttons.status.setVisibility(isAlarming ? View.GONE : View.VISIBLE);
  }

}
