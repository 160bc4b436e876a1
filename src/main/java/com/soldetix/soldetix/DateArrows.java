/*
 * Enables or disables the previous and next arrow TextViews by setting whether they can be clicked
 * and their text color.
 */
package com.soldetix.soldetix;

import android.widget.TextView;

class DateArrows {
  /**
   * Each arrow is handled on its own; for example, false and true make the previous arrow
   * unclickable in disabledColor and the next one clickable in enabledColor.
   */
  static void setArrows(TextView previous, TextView next, boolean isHasPrevious, boolean isHasNext, int disabledColor, int enabledColor) {
    if (isHasPrevious)
      blueInArrow(previous, enabledColor);
    else
      grayOutArrow(previous, disabledColor);
    if (isHasNext)
      blueInArrow(next, enabledColor);
    else
      grayOutArrow(next, disabledColor);
  }

  private static void grayOutArrow(TextView arrow, int color) {
    arrow.setClickable(false);
    arrow.setTextColor(color);
  }

  private static void blueInArrow(TextView arrow, int color) {
    arrow.setClickable(true);
    arrow.setTextColor(color);
  }
}
