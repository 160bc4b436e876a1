/*
 * Screen where the user sets the email and password of an API account. Save checks both fields,
 * stores them on the shared `me` object, logs the Dreamfactory client out, asks it to create an
 * API user and swaps the buttons for a spinner. Each finished Dreamfactory job then moves `jobNum`
 * one step: the first moves on to linking the API user to the app user, and the second, once
 * linked, returns to settings. Any other outcome hides the spinner and resets the count. Stopping
 * the screen always logs the client out.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

public class SetupApisActivity extends DreamfactoryAppActivity {

    @BindString(R.string.error_email_length)
    String INVALID_EMAIL_LENGTH;
    @BindString(R.string.error_password_length)
    String INVALID_PASSWORD_LENGTH;
    @BindString(R.string.error_invalid_dreamfactory_field)
    String INVALID_DREAMFACTORY_FIELD;

    @BindView(R.id.edittext_setup_apis_email)
    EditText emailEditText;
    @BindView(R.id.edittext_setup_apis_password)
    EditText passwordEditText;

    @BindView(R.id.linearlayout_save_cancel_alpha_buttons)
    LinearLayout saveCancelLinearLayout;
    @BindView(R.id.progressbar_save_cancel_alpha)
    ProgressBar progressBar;

    /**
     * Counts job callbacks since the last Save: 1 is the create step, 2 is the link step, and 0
     * means idle or reset after a failure.
     */
    int jobNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_apis);
        jobNum = 0;
    }

    @Override
    void updatePage() {
        apiToUi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the activity stops, including after a redirect to settings.
        App.getInstance().pgDreamfactory.logout();
    }

    void apiToUi() {
        try {
            Me me = App.getInstance().me;
        } catch (Exception e) {
        }
    }

    boolean verifyUiFields() {
        // Uses non-short-circuit `&`, so both checks always run and both fields can show their
        // errors at once.
        return (verifyEmailField() & verifyPasswordField());
    }

    /**
     * Checks the email format first and then the shared field rule. Any exception, such as an
     * unbound view, yields false.
     */
    boolean verifyEmailField() {
        try {
            String email = emailEditText.getText().toString();
            if (!Person.isValidEmail(email)) {
                emailEditText.setError(INVALID_EMAIL_LENGTH);
                return false;
            }
            return verifyUiField(emailEditText);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same pattern as the email check, using the password rule and its own error text.
     */
    boolean verifyPasswordField() {
        try {
            String password = passwordEditText.getText().toString();
            if (!Me.isValidUiPassword(password)) {
                passwordEditText.setError(INVALID_PASSWORD_LENGTH);
                return false;
            }
            return verifyUiField(passwordEditText);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Used for both the email and the password fields.
     */
    boolean verifyUiField(TextView tv) {
        String text = tv.getText().toString();
        if (!PipeGuardianFieldValidation.isValidDreamfactoryField(text)) {
            tv.setError(INVALID_DREAMFACTORY_FIELD);
            return false;
        }
        return true;
    }

    @OnClick(R.id.button_save_cancel_alpha_save)
    void onClickSave() {
        // `&&` skips field validation entirely when `gotDownloads()` is false.
        if (gotDownloads() && verifyUiFields()) {
            // Resets the count so the callbacks from this Save are counted from 1.
            jobNum = 0;
            App.getInstance().me.apiEmail = emailEditText.getText().toString();
            App.getInstance().me.apiPassword = passwordEditText.getText().toString();
            App.getInstance().pgDreamfactory.logout();
            App.getInstance().pgDreamfactory.createApiUser();
            showProgressSpinner(true);
        }
    }

    @OnClick(R.id.button_save_cancel_alpha_cancel)
    void onClickCancel() {
        Navigator.redirectToSettings(this);
    }

    void showProgressSpinner(boolean show) {
        ProgressSpinnerUtils.showSpinner(this, saveCancelLinearLayout, progressBar, show);
    }

    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        super.dreamfactoryJobDoneCallback(job);
        // When the base callback has already navigated away, the step logic is skipped.
        if (Navigator.didRedirect()) {
            return;
        }
        jobNum++;
        // Trace: the first callback arrives with the user created, so linking starts. The second
        // arrives with the link confirmed, so the screen goes to settings. If the first arrives
        // without a created user, the else branch hides the spinner and sets `jobNum` to 0, so the
        // next Save starts again at 1.
        if ((jobNum == 1) && App.getInstance().pgDreamfactory.isApiUserCreated()) {
            App.getInstance().pgDreamfactory.linkApiUserToAppUser();
        } else if ((jobNum == 2) && App.getInstance().pgDreamfactory.isApiUserLinkedToAppUser()) {
            Navigator.redirectToSettings(this);
        } else {
            showProgressSpinner(false);
            jobNum = 0;
        }
    }
}
