/*
 * Boots the app under Robolectric with CloudServer and UnitServer running, optionally seeds a
 * saved sign-in, launches the manifest's launcher activity and prints the screen reached. launch
 * and open keep one current ActivityController, pausing and stopping the previous activity around
 * each new one. follow advances the main looper in small real-time steps and opens every activity
 * the app starts until a quiet period passes. The tests reuse saveSignIn, launch, follow and
 * describe.
 */
package com.soldetix.soldetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloud.CloudServer;

/**
 * Starts the app under Robolectric as a phone's launcher would, against the stand-ins in stubs/,
 * and prints the screen it reaches: the activity and its visible texts. With -Dstart.email and
 * -Dstart.password it first saves them as an earlier sign-in would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Quiet period for the public follow: a step that opens an activity or finds a cloud job
     * running restarts it.
     */
    private static final long QUIET_MILLIS = 1200;
    /** Long enough for the unit's discovery on the network and a tick of the page's clock. */
    private static final long START_QUIET_MILLIS = 10000;
    /**
     * Upper bound on one follow call, so an app that keeps starting activities or jobs still
     * returns.
     */
    private static final long MAX_MILLIS = 30000;

    /**
     * The controller of the activity now on top. It is static so that each follow or open
     * continues from whatever the last launch or open left.
     */
    private static ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        // Both servers run before any app code so the first launch's requests have something to
        // reach.
        CloudServer.start();
        unit.UnitServer.start();

        String email = System.getProperty("start.email");
        if (email != null && !email.isEmpty()) {
            // A missing start.password saves an empty password.
            saveSignIn(email, System.getProperty("start.password", ""));
            // A user who signed in before allowed the permissions the app asked for then.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }

        // The longer quiet period is used only for the first screen after launch.
        Activity screen = follow(launch(), START_QUIET_MILLIS);
        System.out.println(describe(screen));
    }

    /**
     * Saves an e-mail and the password typed at sign-in as the login form does.
     */
    static void saveSignIn(String email, String password) throws Exception {
        App.getInstance().me = new Me(new JSONObject().put("email", email).put("password", password + "<PASSWORD_SUFFIX>")
                .put("first_name", " ").put("last_name", " "));
        App.getInstance().writeNvmUserData();
    }

    /**
     * Starts the activity that the manifest names for the launcher.
     */
    static Activity launch() {
        // Clearing current means a relaunch neither pauses nor stops an activity left from an
        // earlier run.
        current = null;
        Intent launcher = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        return open(launcher);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> activity =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The old activity is paused before the new one is set up and stopped only afterwards,
            // the same order the platform uses when one activity starts another.
            ActivityController<? extends Activity> previous = current;
            if (previous != null) previous.pause();
            current = Robolectric.buildActivity(activity, intent).setup();
            if (previous != null) previous.stop();
            return current.get();
        } catch (ClassNotFoundException e) {
            // Reached only when the intent's component names a class that is not on the classpath;
            // wrapping it keeps callers free of checked handling.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, opening each activity the app starts, until nothing new has happened
     * for a while; returns the screen it ends on.
     */
    static Activity follow(Activity activity) throws InterruptedException {
        return follow(activity, QUIET_MILLIS);
    }

    private static Activity follow(Activity activity, long quietMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long lastChange = start;
        // Example: with the 1200 ms default, a screen that opens nothing returns after about 1.2 s
        // of wall time. Each opened activity or running job pushes the deadline back, and
        // MAX_MILLIS bounds the whole loop at 30 s.
        while (System.currentTimeMillis() - lastChange < quietMillis && System.currentTimeMillis() - start < MAX_MILLIS) {
            // The app's clock runs as a phone's would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // getNextStartedActivity consumes the intent, so each started activity is opened once;
            // intents with no component are not opened and do not count as a change.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if ((next != null && next.getComponent() != null) || cloudJobRunning()) {
                if (next != null && next.getComponent() != null)
                    activity = open(next);
                lastChange = System.currentTimeMillis();
            }
            // The real sleep gives work on other threads time to finish between looper steps.
            Thread.sleep(20);
        }
        return activity;
    }

    /**
     * Whether the cloud client has a job in flight, which may still open a screen.
     */
    private static boolean cloudJobRunning() {
        try {
            // Reads the private job field of the app's PipeGuardianDreamfactory; any non-null
            // value counts as a job in flight.
            Field job = PipeGuardianDreamfactory.class.getDeclaredField("job");
            job.setAccessible(true);
            return job.get(App.getInstance().pgDreamfactory) != null;
        } catch (ReflectiveOperationException e) {
            // Without the field, follow relies only on started activities to detect change.
            return false;
        }
    }

    static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        // A hidden view and its whole subtree are skipped, so only what a user sees is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append("  ").append(((TextView) view).getText().toString().replace("\n", " / ")).append("\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), text);
    }
}
