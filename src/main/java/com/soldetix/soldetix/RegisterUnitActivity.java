/*
 * Screen where the user enters a unit id and pin to register a unit. Save validates both fields,
 * stores a RegisterUnit on App and calls pgDreamfactory.registerUnit(), showing a spinner in place
 * of the buttons. Replies arrive through dreamfactoryJobDoneCallback. On a successful registration
 * the unit becomes current, downloads are requested and jobNum moves from 0 to 1. Once downloads
 * are in, permissions are requested and the app moves on to connecting the unit. A failed
 * registration marks both fields and hides the spinner.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

public class RegisterUnitActivity extends DreamfactoryAppActivity {
    @BindView(R.id.edittext_register_unit_id)
    EditText unitIdEditText;
    @BindView(R.id.edittext_register_pin)
    EditText pinEditText;
    @BindView(R.id.linearlayout_save_cancel_alpha_buttons)
    LinearLayout saveCancelLinearLayout;
    @BindView(R.id.button_save_cancel_alpha_save)
    Button registerButton;
    @BindView(R.id.progressbar_save_cancel_alpha)
    ProgressBar progressBar;
    /**
     * Tracks progress through the register-then-download sequence. It is 0 until registration
     * succeeds and is reset on every resume.
     */
    int jobNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_unit);

        registerButton.setText(R.string.action_register);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because of this reset, a downloads callback is ignored until a new registration has
        // succeeded.
        jobNum = 0;
    }

    @Override
    void updatePage() {
        // Hides the spinner whenever the page is updated.
        showProgressSpinner(false);
    }

    @OnClick(R.id.button_save_cancel_alpha_save)
    void onClickSave() {
        try {
            String unitId = unitIdEditText.getText().toString();
            boolean validUnitId = RegisterUnit.isValidUnitIdLength(unitId);
            // Both fields are checked and marked before either result is used, so the user sees
            // every error at once. Because setPromptError requests focus, focus ends on the last
            // invalid field, which is the pin if both are invalid.
            if (!validUnitId) {
                setPromptError(unitIdEditText, R.string.register_unit_invalid_unit_id);
            } else {
                clearPromptError(unitIdEditText);
            }

            String pin = pinEditText.getText().toString();
            boolean validPin = RegisterUnit.isValidPinLength(pin);
            if (!validPin) {
                setPromptError(pinEditText, R.string.register_unit_invalid_pin);
            } else {
                clearPromptError(pinEditText);
            }

            if (validUnitId && validPin) {
                // The id has only passed the length check, so a non-numeric id makes parseInt
                // throw. The catch below then ends the attempt with no request sent.
                int id = Integer.parseInt(unitId);

                // The pending registration must be on App before registerUnit() is called, and its
                // id is read back in the success callback.
                App.getInstance().registerUnit = new RegisterUnit(id, pin);
                App.getInstance().pgDreamfactory.registerUnit();
                showProgressSpinner(true);
            }
        } catch (Exception e) {
        }
    }

    void setPromptError(EditText editText, int errorId) {
        editText.setError(getString(errorId));
        editText.requestFocus();
    }

    void clearPromptError(EditText editText) {
        editText.setError(null);
    }

    @OnClick(R.id.button_save_cancel_alpha_cancel)
    void onClickCancel() {
        Navigator.redirectToSettings(this);
    }

    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        super.dreamfactoryJobDoneCallback(job);

        // This branch handles the reply to Save. Any other job counts as the download step only
        // after a registration has succeeded.
        if (job == PipeGuardianDreamfactory.Job.REGISTER_UNIT) {
            if (App.getInstance().pgDreamfactory.isUnitRegistered()) { // success! save current unit data
                App.getInstance().currentUnit = new Unit();
                App.getInstance().currentUnit.id = App.getInstance().registerUnit.id;
                App.getInstance().pgDreamfactory.getDownloads();
                // Once jobNum is 1, the next finished job with downloads available moves the flow
                // on.
                jobNum = 1;
            } else { // fail
                setPromptError(unitIdEditText, R.string.error_incorrect_field);
                setPromptError(pinEditText, R.string.error_incorrect_field);
                showProgressSpinner(false);
            }
        } else if (jobNum >= 1 && App.getInstance().pgDreamfactory.hasGotDownloads()) {
            App.getInstance().getPermissionsAndRedirectToConnectUnit(this);
            showProgressSpinner(false);
            jobNum++;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        App.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The save/cancel row and the progress bar swap places through a cross-fade.
     */
    void showProgressSpinner(boolean show) {
        ProgressSpinnerUtils.showSpinner(this, saveCancelLinearLayout, progressBar, show);
    }
}
