/*
 * Wraps a ValveDialog and supplies its two callbacks, which read and flip the valve of the
 * app-wide current unit. A toggle first checks that the current unit has valve control. If it does
 * not, a long toast is shown. Otherwise the valve is flipped, the new state is sent through
 * pgDreamfactory.setValve(), and the caller's Listener is told. The dialog is built once in the
 * constructor and shown on demand.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.widget.Toast;

class PipeGuardianValveDialog {
    private ValveDialog dialog;
    Context context;
    Listener listener;

    PipeGuardianValveDialog(Context context, final Listener listener) {
        this.context = context;
        this.listener = listener;

        dialog = new ValveDialog(context, new ValveDialog.DialogListener() {
            public boolean isValveOff() {
                try {
                    // Any exception here, such as a null current unit or valve, makes the dialog
                    // treat the valve as not off.
                    return App.getInstance().currentUnit.valve.isOff();
                } catch (Exception e) {
                    return false;
                }
            }

            public void onToggleValve() {
                try {
                    if (PipeGuardianValveDialog.this.noValveData()) {
                        PipeGuardianValveDialog.this.toastNoValveSelected();
                    } else {
                        // The local state is flipped before setValve() and the listener call, so
                        // both run after the unit's valve state has changed.
                        App.getInstance().currentUnit.valve.toggleOn();
                        App.getInstance().pgDreamfactory.setValve();
                        listener.onToggleValve();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    boolean noValveData() {
        return !App.getInstance().currentUnitHasValveControl();
    }

    private void toastNoValveSelected() {
        Toast.makeText(context, R.string.valve_no_device, Toast.LENGTH_LONG).show();
    }

    void show() {
        dialog.show();
    }

    interface Listener {
        void onToggleValve();

    }
}
