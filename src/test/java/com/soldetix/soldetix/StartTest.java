/*
 * Checks where a cold start lands. With nothing saved, the Login activity shows only its sign-in
 * form. With a saved sign-in, the app downloads the account's units, profile and sensor history
 * and opens Status.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshCloud();
    }

    @Test
    public void withNothingSavedTheStartLandsOnTheLoginForm() throws Exception {
        Activity screen = StartApp.follow(StartApp.launch());

        assertTrue(screen instanceof LoginActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_login_form).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_login_register_form).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_login_reset_password_form).getVisibility());
    }

    @Test
    public void withASavedSignInTheStartDownloadsAndLandsOnStatus() throws Exception {
        Activity screen = AppDriver.startSignedIn("olivia@example.com", "drywater1");

        assertTrue(screen instanceof StatusActivity);
        App app = App.getInstance();
        assertEquals(2, app.units.length());
        // The current unit is the same object held in units, not an equal copy.
        assertSame(app.units.findUnit(1001), app.currentUnit);
        assertEquals("Olivia", app.me.firstName);
        // The download must bring more than 300 sensor days.
        assertTrue(app.sensorDays.length() > 300);
    }
}
