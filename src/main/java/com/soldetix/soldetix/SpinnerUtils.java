/*
 * Returns the position of the first spinner item equal to `strValue`. It returns 0 when nothing
 * matches or when any exception occurs.
 */
package com.soldetix.soldetix;

import android.widget.Spinner;

class SpinnerUtils {

    static int getSpinnerIndex(Spinner spinner, String strValue){
        try {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(strValue)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
