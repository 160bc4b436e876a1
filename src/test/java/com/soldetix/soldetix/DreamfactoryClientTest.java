/*
 * Tests PipeGuardianDreamfactory, the app's cloud client, against the CloudServer after a saved
 * sign-in. A JobDoneCallBack appends each finished job to done, and AppDriver.await pumps the main
 * looper until the expected number arrive, so the list's order is the order the client reported
 * jobs. Session renewal is tested by changing tokenTime on the current DreamfactoryServer.
 */
package com.soldetix.soldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/**
 * The cloud client's rules: one job at a time in order, every job reported, sessions renewed.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamfactoryClientTest {
    private CloudServer cloud;
    private PipeGuardianDreamfactory client;
    /**
     * Filled on the main looper by the callback; tests wait on its size instead of sleeping.
     */
    private final List<PipeGuardianDreamfactory.Job> done = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = AppDriver.freshCloud();
        // Saves a user so the client has credentials to sign in with.
        StartApp.saveSignIn("olivia@example.com", "drywater1");
        client = App.getInstance().pgDreamfactory;
        client.setJobDoneCallback(new PipeGuardianDreamfactory.JobDoneCallBack() {
            @Override
            public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
                done.add(job);
            }

            @Override
            public void refreshPageOnDreamfactoryDownload() {
            }
        });
    }

    @Test
    public void jobsRunOneAtATimeInTheOrderTheyWereStarted() throws Exception {
        client.getDownloads();
        AppDriver.await(() -> done.size() == 1);
        // Makes unit 1002 current so setPreferredUnit has a unit to save.
        App.getInstance().currentUnit = App.getInstance().units.findUnit(1002);

        // Three jobs are started without waiting, so the client must queue them and run them in
        // the order started.
        client.setPreferredUnit();
        client.getDownloads();
        client.setUnitUsers();

        AppDriver.await(() -> done.size() == 4);
        assertEquals(Arrays.asList(PipeGuardianDreamfactory.Job.GET_DOWNLOADS, PipeGuardianDreamfactory.Job.SET_PREFERRED_UNIT,
                PipeGuardianDreamfactory.Job.GET_DOWNLOADS, PipeGuardianDreamfactory.Job.SET_UNIT_USERS), done);
        // The downloads started after the preferred unit was saved already see it.
        assertEquals(1002, App.getInstance().currentUnit.id);
        assertTrue(App.getInstance().currentUnit.isPreferred());
    }

    @Test
    public void aFailedJobIsReportedAndItsFlagStaysCleared() throws Exception {
        // With no saved user the download job fails; it must still be reported exactly once.
        App.getInstance().me = null;

        client.getDownloads();

        AppDriver.await(() -> done.size() == 1);
        assertEquals(PipeGuardianDreamfactory.Job.GET_DOWNLOADS, done.get(0));
        // The flag stays false after the failed job.
        assertFalse(client.hasGotDownloads());
    }

    @Test
    public void aSessionIsUsedUntilItIsSixtyMinutesOldThenRenewed() throws Exception {
        client.getDownloads();
        AppDriver.await(() -> done.size() == 1);
        DreamfactoryServer server = PipeGuardianServers.currentServer();
        // The token made for the first job, kept to compare with later ones.
        String first = server.sessionToken;

        // 59 minutes old is under the limit, so the next job reuses the token.
        server.tokenTime = JodaTimeUtils.utcTime().minusMinutes(59);
        client.setPreferredUnit();
        AppDriver.await(() -> done.size() == 2);
        assertEquals(first, server.sessionToken);

        // Exactly 60 minutes old counts as expired, so the next job makes a new session.
        server.tokenTime = JodaTimeUtils.utcTime().minusMinutes(60);
        client.setPreferredUnit();
        AppDriver.await(() -> done.size() == 3);
        assertNotEquals(first, server.sessionToken);
        // The cloud server knows the new token, so it was issued by a real sign-in.
        assertTrue(cloud.sessions.containsKey(server.sessionToken));
        // success is read from the Job constant itself, so it reports the latest
        // SET_PREFERRED_UNIT run.
        assertTrue(PipeGuardianDreamfactory.Job.SET_PREFERRED_UNIT.success);
    }
}
