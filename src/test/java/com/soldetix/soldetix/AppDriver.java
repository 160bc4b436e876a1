/*
 * Helpers that reset the app's static client state between Robolectric tests, start the app signed
 * in, and wait on conditions by pumping the main looper. freshCloud belongs in each test's setup,
 * before the app is driven. startSignedIn and await build on StartApp's saveSignIn, launch and
 * follow.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Runs the app as a user would, against the stand-ins, for the tests.
 */
final class AppDriver {
    private AppDriver() {
    }

    /**
     * A freshly seeded cloud stand-in, and a client with no session, job result or redirect left
     * from an earlier test (Robolectric keeps the app's static state between tests).
     */
    static CloudServer freshCloud() throws Exception {
        CloudServer cloud = CloudServer.start();
        // Drops jobs left from an earlier test so the new test's jobs are the only ones the client
        // runs.
        App.getInstance().pgDreamfactory.clearAllJobs();
        // Visits every server once, clearing each session token; the while loop then rotates on
        // until the first server is current, so every test starts on the same server with no
        // session.
        for (int i = 0; i < PipeGuardianServers.numServers(); i++) {
            PipeGuardianServers.currentServer().clearSessionToken();
            PipeGuardianServers.selectNextServer();
        }
        while (PipeGuardianServers.currentServer() != PipeGuardianServers.firstServer())
            PipeGuardianServers.selectNextServer();
        // Navigator's static redirect flags are reset so a redirect one test triggered happens
        // again in the next.
        for (String flag : new String[]{"hasRedirectedToAlarmSelect", "hasRedirectedToAlarm", "hasRedirected"}) {
            Field field = Navigator.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        // A tap that a test ended before the looper ran leaves ButterKnife's taps disabled.
        Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        return cloud;
    }

    /**
     * The screen the app reaches when started by a user who signed in before.
     */
    static Activity startSignedIn(String email, String password) throws Exception {
        StartApp.saveSignIn(email, password);
        return StartApp.follow(StartApp.launch());
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 seconds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs only tasks already due and does not advance the looper's clock; the sleep
            // gives other threads time to post results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The last check makes a timeout fail with a message instead of returning quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
