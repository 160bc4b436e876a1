/*
 * Unit list screen that lets the user rename a unit: tapping a row opens a modal dialog filled
 * with that unit's name, and saving validates the text, updates the unit held in App, passes it to
 * pgDreamfactory and redraws the list. The dialog and its view are built once in onCreate and
 * reused for every tap, so setupNameUnitDialog must run before any click.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class NameUnitsActivity extends UnitsActivity {

    AlertDialog nameUnitDialog;
    View nameUnitDialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupNameUnitDialog();
    }

    @Override
    void setTitle() {
        titleText.setText(R.string.name_units_title);
    }

    void setupNameUnitDialog() {
        nameUnitDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_name_unit, null);

        // Not cancelable, so back presses and outside taps don't close it; only Save or Cancel do.
        // Save reads the text from the same inflated view the dialog shows.
        nameUnitDialog = new AlertDialog.Builder(this)
                .setView(nameUnitDialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.action_save, (dialog, which) -> saveUnitName(nameUnitDialogView))
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    @Override
    public void onClickItem(View view, int position) {
        // Inherited click handling runs first, before the dialog is filled from unitRow.
        super.onClickItem(view, position);

        setDialogUnitName();
        nameUnitDialog.show();
    }

    void setDialogUnitName() {
        try {
            // If unitRow has no unit, the error is swallowed and the field keeps its previous
            // text.
            String unitName = App.getInstance().units.get(unitRow).name;
            ((EditText) nameUnitDialogView.findViewById(R.id.edittext_name_unit)).setText(unitName);
        }
        catch (Exception ignore) {
        }
    }

    public void saveUnitName(View view) {
        try {
            String unitName = ((EditText) view.findViewById(R.id.edittext_name_unit)).getText().toString();
            // Both validators must pass; otherwise a toast is shown and nothing is changed or
            // sent.
            if (!PipeGuardianFieldValidation.isValidPipeGuardianField(unitName) ||
                    !Unit.isValidName(unitName)) {
                Toast.makeText(this, R.string.error_invalid_field, Toast.LENGTH_LONG).show();
                return;
            }
            Unit unit = App.getInstance().units.get(unitRow);
            // The stored Unit is changed in place, and that same object is handed to App as
            // requestUnit before setUnitName is called.
            unit.name = unitName;
            App.getInstance().requestUnit = unit;
            App.getInstance().pgDreamfactory.setUnitName();
            populateUnitsRecyclerView();
        }
        catch (Exception e) {
            MyLog.e(classFn("Upload UnitUser") + e);
        }
    }
}
