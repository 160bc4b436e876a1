/*
 * Checks each proposed edit by rebuilding the text as it would read afterwards and parsing it as
 * an int; out-of-range or non-numeric results are refused.
 */
package com.soldetix.soldetix;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter an edit text field so that only inputs within a range pass through
 */
class InputFilterMinMax implements InputFilter {
  private int min;
  private int max;

  InputFilterMinMax(final int min, final int max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public CharSequence filter(final CharSequence source, int start, int end,
                             final Spanned destination, int dstart, int dend) {
    try {
      final String visibleDest  = destination.toString().substring(0, dstart) +
                                    destination.toString().substring(dend);
      // Example: destination "150" with dstart 1 and dend 2 leaves "10"; inserting source "2" at 1
      // gives "120", which is rejected for a range of 0 to 100.
      final String destWithNewInputs = visibleDest.substring(0, dstart) +
                                       source.toString() + visibleDest.substring(dstart);
      final int input = Integer.parseInt(destWithNewInputs);

      if (isInRange(min, max, input)) {
        // Returning null keeps the edit unchanged; the "" below discards the inserted text
        // instead.
        return null;
      }
    } catch (NumberFormatException e) {
      // Not a number: reject the input.
    }
    return "";
  }

  private boolean isInRange(final int a, final int b, final int input) {
    // Both bounds are inclusive and may come in either order, so min 10 with max 1 still accepts
    // 5.
    return b > a ? input >= a && input <= b : input >= b && input <= a ;
  }
}
