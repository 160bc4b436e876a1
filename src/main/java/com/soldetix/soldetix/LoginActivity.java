/*
 * Runs a sign-in screen with three forms (login, registration and password reset), switched by a
 * two-button menu and two reset links, with the current mode held in action. Submitting a form
 * validates its fields, stores a Me built from them on App, starts a request on App's
 * pgDreamfactory and shows a spinner. Replies arrive in dreamfactoryJobDoneCallback, which uses
 * action and the jobNum counter to chain a follow-up request, redirect, or show errors. onResume
 * registers this activity as the job callback, so replies reach it only after that call. Email and
 * password text are copied across all forms whenever the mode changes.
 */
package com.soldetix.soldetix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

public class LoginActivity extends AppActivity implements PipeGuardianDreamfactory.JobDoneCallBack {

    /**
     * EMAIL_PASSWORD_RESET has no form of its own. It reads the email from the login form and
     * leaves the login form on screen.
     */
    enum Action {LOGIN, REGISTER, EMAIL_PASSWORD_RESET, RESET_PASSWORD}

    // Properties
    Action action = Action.LOGIN;
    /**
     * showProgress sets this to false while a request is pending, and the menu click handlers
     * return early until it is true again.
     */
    boolean isMenuEnabled = true;
    /**
     * Counts replies within the register and reset-password sequences: 1 is the reply to the first
     * request and 2 the reply to the follow-up. It goes back to 0 when an action starts, when a
     * sequence fails, and on resume.
     */
    int jobNum = 0;

    @BindView(R.id.progressbar_login)
    ProgressBar progressBar;

    @BindView(R.id.textview_login_title)
    TextView titleText;

    @BindView(R.id.button_login_menu_login)
    Button loginMenuButton;

    @BindView(R.id.button_login_menu_register)
    Button registerMenuButton;

    @BindView(R.id.tablerow_login_menu)
    TableRow menuTableRow;

    @BindView(R.id.button_login)
    Button actionButton;

    @BindView(R.id.textview_login_email_password_button)
    TextView emailPasswordButton;

    @BindView(R.id.textview_login_reset_password_button)
    TextView resetPasswordButton;

    @BindView(R.id.linearlayout_login_form)
    LinearLayout loginFormLinearLayout;

    @BindView(R.id.linearlayout_login_reset_password_form)
    LinearLayout passwordFormLinearLayout;

    @BindView(R.id.linearlayout_login_register_form)
    LinearLayout registerFormLinearLayout;

    @BindView(R.id.edittext_login_email)
    TextInputEditText loginEmailEditText;

    @BindView(R.id.edittext_login_password)
    TextInputEditText loginPasswordEditText;

    @BindView(R.id.edittext_login_register_email)
    TextInputEditText registerEmailEditText;

    @BindView(R.id.edittext_login_register_first_name)
    TextInputEditText registerFirstNameEditText;

    @BindView(R.id.edittext_login_register_last_name)
    TextInputEditText registerLastNameEditText;

    @BindView(R.id.edittext_login_register_password)
    TextInputEditText registerPasswordEditText;

    @BindView(R.id.edittext_login_password_email)
    TextInputEditText passwordEmailEditText;

    @BindView(R.id.edittext_login_password_password)
    TextInputEditText passwordPasswordEditText;

    @BindView(R.id.edittext_login_password_code)
    TextInputEditText passwordCodeEditText;

    @BindColor(R.color.white)
    int WHITE;

    @BindColor(R.color.blue)
    int BLUE;

    @BindColor(R.color.alpha_blue)
    int ALPHA_BLUE;

    @BindString(R.string.error_incorrect_email)
    String INCORRECT_EMAIL;

    @BindString(R.string.error_incorrect_password)
    String INCORRECT_PASSWORD;

    @BindString(R.string.error_invalid_email)
    String INVALID_EMAIL;

    @BindString(R.string.error_email_length)
    String INVALID_EMAIL_LENGTH;

    @BindString(R.string.login_invalid_name_error)
    String INVALID_NAME;

    @BindString(R.string.login_name_length_error)
    String INVALID_NAME_LENGTH;

    @BindString(R.string.error_invalid_password)
    String INVALID_PASSWORD;

    @BindString(R.string.error_password_length)
    String INVALID_PASSWORD_LENGTH;

    @BindString(R.string.login_invalid_reset_code_error)
    String INVALID_RESET_CODE;

    @BindString(R.string.login_reset_code_length_error)
    String INVALID_RESET_CODE_LENGTH;

    @BindString(R.string.error_non_alphanumeric_password)
    String NON_ALPHANUMERIC_PASSWORD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setupUi();
        // The login button starts out highlighted to match the initial LOGIN action.
        selectLoginMenuButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Replies are routed to this activity from here on. The spinner is hidden and the counter
        // cleared, so returning to the screen always leaves the form usable.
        App.getInstance().pgDreamfactory.setJobDoneCallback(this);
        showProgress(false);
        jobNum = 0;
    }

    /*****************
     * Setup Methods *
     *****************/

    void setupUi() {
        clearFormErrors();
    }

    void setLoginTitle()
    {
        titleText.setText(R.string.login_login_title);
    }

    void setRegisterTitle()
    {
        titleText.setText(R.string.login_register_title);
    }

    void setPasswordTitle()
    {
        titleText.setText(R.string.login_reset_password_title);
    }

    @OnClick(R.id.button_login_menu_login)
    void onClickLoginMenuButton() {
        if (!isMenuEnabled) { return; }
        // The copy runs before action changes, so getCurrentFormEmail and getCurrentFormPassword
        // still read the form being left.
        copyCommonFieldsBetweenForms();
        action = Action.LOGIN;
        setLoginTitle();
        selectLoginMenuButton();
        showLoginForm();
        setLoginActionButton();
        setPasswordResetButtonsVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_login_menu_register)
    void onClickRegisterMenuButton() {
        if (!isMenuEnabled) { return; }
        copyCommonFieldsBetweenForms();
        action = Action.REGISTER;
        setRegisterTitle();
        selectRegisterMenuButton();
        showRegisterForm();
        setRegisterActionButton();
        setPasswordResetButtonsVisibility(View.GONE);
    }

    void selectLoginMenuButton() {
        selectMenuButton(loginMenuButton);
        deselectMenuButton(registerMenuButton);
    }

    void selectRegisterMenuButton() {
        deselectMenuButton(loginMenuButton);
        selectMenuButton(registerMenuButton);
    }

    void selectMenuButton(Button button) {
        button.setBackgroundColor(WHITE);
        button.setTextColor(BLUE);
    }

    void deselectMenuButton(Button button) {
        button.setBackgroundColor(BLUE);
        button.setTextColor(WHITE);
    }

    /**
     * Stores the flag that the menu click handlers check, then recolours the menu to match.
     */
    void enableMenu(boolean isMenuEnabled) {
        this.isMenuEnabled = isMenuEnabled;
        if (isMenuEnabled) { enableMenu(); } else { disableMenu(); }
    }

    void enableMenu() {
        setMenuBackgroundColor(BLUE);
    }

    void disableMenu() {
        setMenuBackgroundColor(ALPHA_BLUE);
    }

    void setMenuBackgroundColor(int color) {
        Button btnEnabled, btnDisabled;

        final Button[] btns = {loginMenuButton, registerMenuButton};
        // Example: when action is REGISTER the index is 1, so the register button takes the colour
        // as text and the login button as background. Every other action, including both reset
        // modes, uses index 0 and treats the login button as selected.
        int btnSelectedIndex = (action == Action.REGISTER) ? 1 : 0;
        int btnDisabledIndex = btnSelectedIndex == 0 ? 1 : 0;
        btnEnabled = btns[btnSelectedIndex];
        btnDisabled = btns[btnDisabledIndex];

        btnEnabled.setTextColor(color);
        btnDisabled.setBackgroundColor(color);
        // Tinting the row along with the buttons makes the whole menu look faded (ALPHA_BLUE) or
        // normal (BLUE).
        menuTableRow.setBackgroundColor(color);
    }

    void showLoginForm() {
        registerFormLinearLayout.setVisibility(View.GONE);
        passwordFormLinearLayout.setVisibility(View.GONE);
        loginFormLinearLayout.setVisibility(View.VISIBLE);
    }

    void showRegisterForm() {
        loginFormLinearLayout.setVisibility(View.GONE);
        passwordFormLinearLayout.setVisibility(View.GONE);
        registerFormLinearLayout.setVisibility(View.VISIBLE);
    }

    void showPasswordForm() {
        loginFormLinearLayout.setVisibility(View.GONE);
        registerFormLinearLayout.setVisibility(View.GONE);
        passwordFormLinearLayout.setVisibility(View.VISIBLE);
    }

    void clearFormErrors() {
        clearLoginFormErrors();
        clearRegisterFormErrors();
        clearPasswordFormErrors();
    }

    void clearLoginFormErrors() {
        loginEmailEditText.setError(null);
        loginPasswordEditText.setError(null);
    }

    void clearRegisterFormErrors() {
        registerEmailEditText.setError(null);
        registerPasswordEditText.setError(null);
        registerFirstNameEditText.setError(null);
        registerLastNameEditText.setError(null);
    }

    void clearPasswordFormErrors() {
        passwordEmailEditText.setError(null);
        passwordPasswordEditText.setError(null);
        passwordCodeEditText.setError(null);
    }

    void displayLoginFormErrors() {
        loginEmailEditText.setError(INCORRECT_EMAIL);
        loginPasswordEditText.setError(INCORRECT_PASSWORD);
    }

    void copyCommonFieldsBetweenForms() {
        copyEmailToAllForms();
        copyPasswordToAllForms();
    }

    /**
     * Writes the same email into all three forms, so switching forms keeps what the user typed.
     */
    void copyEmailToAllForms() {
        String currentFormEmail = getCurrentFormEmail();
        loginEmailEditText.setText(currentFormEmail);
        registerEmailEditText.setText(currentFormEmail);
        passwordEmailEditText.setText(currentFormEmail);
    }

    void copyPasswordToAllForms() {
        String currentFormPassword = getCurrentFormPassword();
        loginPasswordEditText.setText(currentFormPassword);
        registerPasswordEditText.setText(currentFormPassword);
        passwordPasswordEditText.setText(currentFormPassword);
    }

    String getCurrentFormEmail() {
        if (action == Action.LOGIN || action == Action.EMAIL_PASSWORD_RESET) { return StringUtils.removeSpaces(loginEmailEditText.getText().toString()); }
        else if (action == Action.REGISTER) { return StringUtils.removeSpaces(registerEmailEditText.getText().toString()); }
        else { return StringUtils.removeSpaces(passwordEmailEditText.getText().toString()); }
    }

    String getCurrentFormPassword() {
        if (action == Action.LOGIN || action == Action.EMAIL_PASSWORD_RESET) { return loginPasswordEditText.getText().toString(); }
        else if (action == Action.REGISTER) { return registerPasswordEditText.getText().toString(); }
        else { return passwordPasswordEditText.getText().toString(); }
    }

    @OnClick(R.id.button_login)
    void onClickLoginButton() {
        // A reset-email request leaves action at EMAIL_PASSWORD_RESET while the login form stays
        // visible, so the main button first switches back to LOGIN before acting.
        if (action == Action.EMAIL_PASSWORD_RESET) { action = Action.LOGIN; }
        safeDoAction();
    }

    void setLoginActionButton() {
        actionButton.setText(R.string.action_login);
    }

    void setRegisterActionButton() {
        actionButton.setText(R.string.action_register);
    }

    void setPasswordActionButton() {
        actionButton.setText(R.string.action_send);
    }

    /**
     * Swaps the action button for the spinner and back. Disabling the menu and hiding the reset
     * links in the same step keeps a second request from starting while one is pending.
     */
    void showProgress(final boolean inProgress) {
        enableMenu(!inProgress);
        animateActionButtonVisibilityTransition(!inProgress);
        animateProgressSpinnerVisibilityTransition(inProgress);
        setPasswordResetButtonsVisibilityAfterProgress(inProgress);
    }

    void animateActionButtonVisibilityTransition(boolean visible) {
        animateVisibilityTransition(actionButton, visible);
    }

    void animateProgressSpinnerVisibilityTransition(boolean visible) {
        animateVisibilityTransition(progressBar, visible);
    }

    void animateVisibilityTransition(final View view, boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // Uses the platform's short animation duration for the fade.
        final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is applied at once, so a view being shown is on screen while its alpha rises
        // to 1. The end listener applies the same visibility again after the fade.
        view.setVisibility(visibility);
        view.animate().setDuration(shortAnimTime).alpha(
                visible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
            }
        });
    }

    @OnClick(R.id.textview_login_email_password_button)
    void onClickEmailPasswordReset()
    {
        // No form switch happens here. The request uses the email already typed in the login form.
        action = Action.EMAIL_PASSWORD_RESET;
        safeDoAction();
    }

    @OnClick(R.id.textview_login_reset_password_button)
    void onClickResetPassword()
    {
        // Unlike the menu handlers, this does not check isMenuEnabled. It relies on showProgress
        // hiding the reset links while a request runs.
        copyCommonFieldsBetweenForms();
        action = Action.RESET_PASSWORD;
        setPasswordTitle();
        showPasswordForm();
        setPasswordActionButton();
        setPasswordResetButtonsVisibility(View.GONE);
    }

    void setPasswordResetButtonsVisibilityAfterProgress(boolean inProgress)
    {
        setPasswordResetButtonsVisibility(inProgress ? View.GONE : View.VISIBLE);
    }

    void setPasswordResetButtonsVisibility(int visibility)
    {
        emailPasswordButton.setVisibility(visibility);
        resetPasswordButton.setVisibility(visibility);
    }

    /**
     * Any exception from doAction is discarded, so a failure leaves the screen in whatever state
     * doAction reached.
     */
    void safeDoAction() {
        try {
            doAction();
        }
        catch (Exception e) {}
    }

    void doAction() {
        // Resets the counter so the first reply of the new request is counted as 1.
        jobNum = 0;
        if (action == Action.LOGIN) {
            App.getInstance().pgDreamfactory.clearLogin();
            if (validateLoginFormInputs()) {
                // Me is stored and written before the request starts, so the request reads the
                // credentials from App rather than from the form.
                App.getInstance().me = loginFormToMe();
                App.getInstance().writeNvmUserData();
                App.getInstance().pgDreamfactory.login();
                showProgress(true);
            }
        } else if (action == Action.REGISTER) {
            App.getInstance().pgDreamfactory.clearCreateAppUser();
            if (validateRegisterFormInputs()) {
                App.getInstance().me = registerFormToMe();
                App.getInstance().writeNvmUserData();
                App.getInstance().pgDreamfactory.createDreamfactoryAppUser();
                showProgress(true);
            }
        } else if (action == Action.EMAIL_PASSWORD_RESET) {
            // Only the email is checked and stored here. The password and name fields play no
            // part, and user data is not written.
            if (validateLoginFormEmail()) {
                MyLog.d("Get Email = " + loginEmailToMe());
                App.getInstance().me = loginEmailToMe();
                App.getInstance().pgDreamfactory.emailPasswordResetCode();
                showProgress(true);
            }
        } else {
            // Both clears run because a successful reset is followed by a downloads request, and
            // the callback checks the result of each.
            App.getInstance().pgDreamfactory.clearResetPassword();
            App.getInstance().pgDreamfactory.clearGetDownloads();
            if (validatePasswordFormInputs()) {
                App.getInstance().me = passwordFormToMe();
                App.getInstance().writeNvmUserData();
                // The code is passed through App as typed, without stripping spaces as is done for
                // the email.
                App.getInstance().passwordResetCode = passwordCodeEditText.getText().toString();
                App.getInstance().pgDreamfactory.resetPassword();
                // Each action shows progress while its request is pending, so the menu and buttons
                // can't start another one.
                showProgress(true);
            }
        }
    }

    Me loginFormToMe() {
        return copyInputsToMe(loginEmailEditText, loginPasswordEditText);
    }

    Me registerFormToMe() {
        return copyInputsToMe(registerEmailEditText, registerPasswordEditText);
    }

    Me loginEmailToMe() {
        Me me = new Me();
        me.email = StringUtils.removeSpaces(loginEmailEditText.getText().toString());
        return me;
    }

    Me passwordFormToMe() {
        return copyInputsToMe(passwordEmailEditText, passwordPasswordEditText);
    }

    /**
     * First and last names always come from the register form whichever form is passed in; an
     * empty name becomes a single space. A fixed suffix is appended to the password before it goes
     * into the JSON. If building the JSON or Me throws, an empty Me is returned.
     */
    Me copyInputsToMe(TextInputEditText emailEditText, TextInputEditText passwordEditText) {
        try {
            String email = StringUtils.removeSpaces(emailEditText.getText().toString());
            String password = passwordEditText.getText().toString();
            String firstName = registerFirstNameEditText.getText().toString();
            String lastName = registerLastNameEditText.getText().toString();

            JSONObject json = new JSONObject().put("email", email).put("password", password + "<PASSWORD_SUFFIX>").put("first_name", firstName.length() > 0 ? firstName : " ").put("last_name", lastName.length() > 0 ? lastName : " ");
            return new Me(json);
        }
        catch (Exception e) { return new Me(); }
    }

    /********************************
     * Methods for Forms Validation *
     ********************************/

    boolean validateLoginFormInputs() {
        // The non-short-circuit & runs every validator even after one fails, so all failing fields
        // show their errors at once.
        return validateEmailInput(loginEmailEditText) & validatePasswordInput(loginPasswordEditText);
    }

    boolean validateLoginFormEmail() {
        return validateEmailInput(loginEmailEditText);
    }

    boolean validateRegisterFormInputs() {
        return validateEmailInput(registerEmailEditText) & validateNewPasswordInput(registerPasswordEditText) & validateFirstNameInput() & validateLastNameInput();
    }

    boolean validatePasswordFormInputs() {
        return validateEmailInput(passwordEmailEditText) & validateNewPasswordInput(passwordPasswordEditText) & validatePasswordResetCodeInput();
    }

    /**
     * The first failing check sets its message and returns. Person.isValidEmail failing shows the
     * length message, and only a value that passes it gets the format check.
     */
    boolean validateEmailInput(TextInputEditText text) {
        text.setError(null);
        String email = text.getText().toString();
        if (!Person.isValidEmail(email)) { text.setError(INVALID_EMAIL_LENGTH); return false; }
        if (!isEmailValid(email)) { text.setError(INVALID_EMAIL); return false; }
        return true;
    }

    boolean isEmailValid(String email) {
        boolean isValid = false;
        try {
            // An exception from either check counts as invalid. The "@" test runs first, so the
            // field check only sees strings containing "@".
            isValid = email.contains("@") && PipeGuardianFieldValidation.isValidDreamfactoryField(email);
        } catch(Exception e) { }
        return isValid;
    }

    /**
     * Login passwords must pass the same length rule as new ones but only the general field check,
     * so existing non-alphanumeric passwords can still be used to log in.
     */
    boolean validatePasswordInput(TextInputEditText text) {
        String oldPassword = text.getText().toString();
        if (!validatePasswordLength(text)) return false;

        if (!isPasswordValid(oldPassword)) { text.setError(INVALID_PASSWORD); return false; }
        return true;
    }

    boolean validateNewPasswordInput(TextInputEditText text) {
        String newPassword = text.getText().toString();
        if (!validatePasswordLength(text)) return false;

        // New passwords from registration and reset must be alphanumeric, with an exception
        // treated as invalid.
        if (!isNewPasswordValid(newPassword)) { text.setError(NON_ALPHANUMERIC_PASSWORD); return false; }
        return true;
    }

    boolean validatePasswordLength(TextInputEditText text) {
        text.setError(null);
        String password = text.getText().toString();
        // Clears the field's previous error before checking, so a corrected password loses its old
        // message.
        if (!Me.isValidUiPassword(password)) { text.setError(INVALID_PASSWORD_LENGTH); return false; }
        return true;
    }

    boolean isPasswordValid(String password) {
        return PipeGuardianFieldValidation.isValidDreamfactoryField(password);
    }

    boolean isNewPasswordValid(String password) {
        boolean isValid = false;
        try {
            isValid = StringUtils.isAlphanumeric(password);
        } catch(Exception e) { }
        return isValid;
    }

    boolean validateFirstNameInput() {
        return validateNameInput(registerFirstNameEditText);
    }

    boolean validateLastNameInput() {
        return validateNameInput(registerLastNameEditText);
    }

    /**
     * Same two-step pattern as the email check: the length rule from Person first, then the
     * general field check.
     */
    boolean validateNameInput(TextInputEditText text) {
        text.setError(null);
        String name = text.getText().toString();
        if (!Person.isValidName(name)) { text.setError(INVALID_NAME_LENGTH); return false; }
        if (!isNameValid(name)) { text.setError(INVALID_NAME); return false; }
        return true;
    }

    boolean isNameValid(String name) {
        return PipeGuardianFieldValidation.isValidDreamfactoryField(name);
    }

    boolean validatePasswordResetCodeInput() {
        passwordCodeEditText.setError(null);
        String code = passwordCodeEditText.getText().toString();

        // Length is checked before content, so a code of the wrong length only shows the length
        // message.
        if (!isResetCodeSizeValid(code)) { passwordCodeEditText.setError(INVALID_RESET_CODE_LENGTH); return false; }
        if (!isResetCodeValid(code)) { passwordCodeEditText.setError(INVALID_RESET_CODE); return false; }
        return true;
    }

    boolean isResetCodeSizeValid(String code) {
        return ResetPasswordCode.isValidLength(code);
    }

    boolean isResetCodeValid(String code) {
        return PipeGuardianFieldValidation.isValidDreamfactoryField(code);
    }

    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        // After a login reply, a logged-in state starts the downloads request and redirects at
        // once without waiting for it. Any other state marks both login fields as incorrect and
        // restores the form.
        if (action == Action.LOGIN) {
            if (App.getInstance().pgDreamfactory.isLoggedIn()) {
                App.getInstance().pgDreamfactory.getDownloads();
                Navigator.redirectOnLogin(this);
            }
            else {
                displayLoginFormErrors();
                showProgress(false);
            }
        }
        else if (action == Action.REGISTER) {
            jobNum++;
            // Registration takes two replies. The first must confirm the remote user was created,
            // which starts the app-user request. The second must confirm the app user, which
            // starts downloads and redirects. Any other combination, such as a first reply without
            // the remote user, hides the spinner and resets the counter.
            if (jobNum == 1 &&  App.getInstance().pgDreamfactory.isDreamfactoryAppUserCreated()) {
                App.getInstance().pgDreamfactory.createAppUser();
            }
            else if (jobNum == 2 && App.getInstance().pgDreamfactory.isAppUserCreated()) {
                App.getInstance().pgDreamfactory.getDownloads();
                Navigator.redirectOnLogin(this);
            }
            else {
                showProgress(false);
                jobNum = 0;
            }
        }
        else if (action == Action.EMAIL_PASSWORD_RESET) {
            // Whatever the result of the reset-code email, the form is simply made usable again.
            showProgress(false);
        }
        else {
            jobNum++;

            // Reset takes two replies: a confirmed reset starts downloads, then confirmed
            // downloads redirect. A failure at either step restores the form and resets the
            // counter.
            if (jobNum == 1 && App.getInstance().pgDreamfactory.isPasswordReset()) {
                App.getInstance().pgDreamfactory.getDownloads();
            }
            else if (jobNum == 2 && App.getInstance().pgDreamfactory.hasGotDownloads()) {
                Navigator.redirectOnLogin(this);
            }
            else {
                showProgress(false);
                jobNum = 0;
            }
        }
    }

    @Override
    public void refreshPageOnDreamfactoryDownload() {
    }

    @Override
    public void onBackPressed() {
    }
}
