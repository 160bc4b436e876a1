/*
 * Drives the Login screen under Robolectric. Each test types into fields, taps a button and
 * follows the app until it settles, then checks which activity it reached and what the CloudServer
 * recorded. setUp gives every test a fresh cloud and a launched app already on the login activity.
 * type and press keep acting on that first activity even after press returns another one.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/**
 * Signing in, creating an account and resetting a password from the Login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The tests read it directly for the accounts it created and the mails it sent.
     */
    private CloudServer cloud;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        cloud = AppDriver.freshCloud();
        login = StartApp.follow(StartApp.launch());
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** A tap, then the app runs until it settles. */
    private Activity press(int id) throws InterruptedException {
        // Only the settled activity is returned, and login itself is kept, so later type calls
        // still reach the login fields.
        login.findViewById(id).performClick();
        return StartApp.follow(login);
    }

    @Test
    public void signingInLandsOnStatus() throws Exception {
        type(R.id.edittext_login_email, "olivia@example.com");
        type(R.id.edittext_login_password, "drywater1");

        Activity screen = press(R.id.button_login);

        assertTrue(screen instanceof StatusActivity);
        // After signing in this account, the app picks unit 1001 as current.
        assertEquals(1001, App.getInstance().currentUnit.id);
    }

    @Test
    public void whileSigningInTheMenuIsLockedSoTheReplyIsTakenAsASignIn() throws Exception {
        type(R.id.edittext_login_email, "olivia@example.com");
        type(R.id.edittext_login_password, "drywater1");
        // This click is not followed, so the sign-in reply is still pending when the register menu
        // is pressed.
        login.findViewById(R.id.button_login).performClick();

        ((LoginActivity) login).onClickRegisterMenuButton();

        // The login button stays hidden while the request runs, and the register press does not
        // change the outcome: the reply still lands on Status.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.button_login).getVisibility());
        assertTrue(StartApp.follow(login) instanceof StatusActivity);
    }

    @Test
    public void aWrongPasswordShowsTheFormErrorsAndStays() throws Exception {
        type(R.id.edittext_login_email, "olivia@example.com");
        type(R.id.edittext_login_password, "wrongpassword");

        Activity screen = press(R.id.button_login);

        assertTrue(screen instanceof LoginActivity);
        // Both fields get an error, so the screen does not say which of email and password was
        // wrong.
        assertNotNull(((TextView) login.findViewById(R.id.edittext_login_password)).getError());
        assertNotNull(((TextView) login.findViewById(R.id.edittext_login_email)).getError());
    }

    @Test
    public void aNewAccountLandsOnRegisterUnit() throws Exception {
        // The register form uses button_login as its submit button.
        press(R.id.button_login_menu_register);
        type(R.id.edittext_login_register_email, "dana@example.com");
        type(R.id.edittext_login_register_password, "newhome12");
        type(R.id.edittext_login_register_first_name, "Dana");
        type(R.id.edittext_login_register_last_name, "Diaz");

        Activity screen = press(R.id.button_login);

        assertTrue(screen instanceof RegisterUnitActivity);
        assertEquals("Diaz", cloud.accounts.get("dana@example.com").getString("last_name"));
    }

    private String mailedResetCode(String email) throws Exception {
        type(R.id.edittext_login_email, email);
        // Scans every sent mail for one whose first recipient is this email. A null result means
        // none was sent, and the caller then fails on the code.
        press(R.id.textview_login_email_password_button);
        for (JSONObject mail : cloud.mails)
            if (mail.getJSONArray("to").getJSONObject(0).getString("email").equals(email))
                return mail.getString("reset_code");
        return null;
    }

    @Test
    public void aResetCodeIsMailed() throws Exception {
        // The mailed reset code is eight characters long.
        assertEquals(8, mailedResetCode("olivia@example.com").length());
    }

    @Test
    public void resettingWithTheMailedCodeSignsInAndTheNewPasswordWorks() throws Exception {
        String code = mailedResetCode("olivia@example.com");
        // Switches to the reset form, where the new password and the code are typed.
        press(R.id.textview_login_reset_password_button);
        type(R.id.edittext_login_password_password, "brandnew99");
        type(R.id.edittext_login_password_code, code);

        Activity screen = press(R.id.button_login);

        assertTrue(screen instanceof StatusActivity);
        // Clearing the session token forces a fresh login with the saved credentials, which now
        // hold the new password. The await then waits until that login reports success.
        PipeGuardianServers.currentServer().clearSessionToken();
        App.getInstance().pgDreamfactory.login();
        AppDriver.await(() -> App.getInstance().pgDreamfactory.isLoggedIn());
    }
}
