/*
 * Runs server work for the pages as a queue of jobs with one in flight at a time. startJob queues
 * a job, doNextJob takes the head only when nothing is running, and doJob signs in when needed and
 * then dispatches to doJobRequest. Every path ends in endJob, which records success on the Job
 * constant, tells the callback and starts the next job. Requests are either stored procedures
 * called by GET with query-string params, or JSON requests to the user, PHP and email services,
 * all carrying the API key and, when present, the session token. A failure with no server response
 * moves to the next server and retries under requestTiming, whose limits each download reloads
 * from the server config.
 */
package com.soldetix.soldetix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cloud server's client. Pages set App's fields, then start a job; jobs run one at a time in
 * the order they were started, and the callback is told of each one, whether it succeeded or not.
 * Jobs that need a session sign in first with App.me when there is none or it has expired.
 */
class PipeGuardianDreamfactory extends Printable {
    private static final String API_KEY = "<DREAMFACTORY_API_KEY>";
    private static final String TAG = "PipeGuardianDreamfactory";
    private static final int TIMEOUT_SECONDS = 10;
    private static final String PARAM_DELIM = "&";
    private static final String PARAM_EQUALS = "=";
    private static final String FORECAST = "forecast";

    /**
     * The result sets of the two download procedures, in the order the server sends them.
     */
    private static final int USERS = 0, UNITS = 1, UNIT_USERS = 2, CONFIG = 3, SENSOR_MINUTES = 4,
            SENSOR_HOURS = 5, SENSOR_DAYS = 6, SENSOR_MONTHS = 7, GOAL_DAYS = 8, GOAL_MONTHS = 9,
            FORECAST_ROW = 10;

    enum Job {
        LOGIN,
        CREATE_DREAMFACTORY_APP_USER,
        CREATE_APP_USER,
        EMAIL_PASSWORD_RESET_CODE,
        RESET_PASSWORD,
        GET_DOWNLOADS,
        GET_TODAYS_DOWNLOADS,
        SET_CONFIG,
        SET_USERS,
        SET_UNIT_USERS,
        SET_UNIT_NAME,
        SET_PREFERRED_UNIT,
        SET_MUTE,
        SET_VALVE,
        SET_GOAL,
        SET_ACCESSORIES,
        SET_ALARM_RESPONSE,
        CANCEL_ALARM,
        CREATE_NEW_CONTACT,
        CREATE_API_USER,
        LINK_API_USER_TO_APP_USER,
        REGISTER_UNIT;

        /**
         * success is a mutable field on each enum constant, so it is shared by every instance of
         * this class. startJob clears it and endJob sets it.
         */
        boolean success;
    }

    interface JobDoneCallBack {
        void dreamfactoryJobDoneCallback(Job job);

        void refreshPageOnDreamfactoryDownload();
    }

    /**
     * Handlers may throw; listener() turns any exception into a failed job.
     */
    private interface Reply<T> {
        void handle(T reply) throws Exception;
    }

    /**
     * Holds the retry limits onError uses. storeDownloads overwrites them from the server config
     * after every download.
     */
    RequestTiming requestTiming = new RequestTiming();

    /**
     * Jobs wait here in start order, and the same job can be queued more than once.
     */
    private final Queue<Job> jobQueue = new LinkedList<>();
    /**
     * Retries are posted to the main looper, so doJob runs again after the delay.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * job is the one in flight and is null when idle. tries counts its no-response failures and is
     * reset when the job is taken from the queue.
     */
    private Job job;
    private int tries;
    private JobDoneCallBack jobDoneCallBack;

    void setJobDoneCallback(JobDoneCallBack jobDoneCallBack) {
        this.jobDoneCallBack = jobDoneCallBack;
    }

    /**
     * After new downloads the page is redirected if the app's state asks for it (an alarm, no
     * unit, no permission), and refreshed otherwise.
     */
    void defaultJobDoneCallback(Activity activity, Job job) {
        MyLog.d(classFn("Job Done") + job + ", success = " + job.success);

        // Only a successful download job refreshes the page; a LOGIN also downloads but never
        // triggers a refresh here. When redirectOnEvent returns true the page is being redirected,
        // so no refresh is asked for.
        if ((job == Job.GET_DOWNLOADS || job == Job.GET_TODAYS_DOWNLOADS) && job.success &&
                !Navigator.redirectOnEvent(activity) && jobDoneCallBack != null)
            jobDoneCallBack.refreshPageOnDreamfactoryDownload();
    }

    void login() { startJob(Job.LOGIN); }
    void createDreamfactoryAppUser() { startJob(Job.CREATE_DREAMFACTORY_APP_USER); }
    void createAppUser() { startJob(Job.CREATE_APP_USER); }
    void emailPasswordResetCode() { startJob(Job.EMAIL_PASSWORD_RESET_CODE); }
    void resetPassword() { startJob(Job.RESET_PASSWORD); }
    void getDownloads() { startJob(Job.GET_DOWNLOADS); }
    void getTodaysDownloads() { startJob(Job.GET_TODAYS_DOWNLOADS); }
    void setConfig() { startJob(Job.SET_CONFIG); }
    void setUsers() { startJob(Job.SET_USERS); }
    void setUnitUsers() { startJob(Job.SET_UNIT_USERS); }
    void setUnitName() { startJob(Job.SET_UNIT_NAME); }
    void setPreferredUnit() { startJob(Job.SET_PREFERRED_UNIT); }
    void setMute() { startJob(Job.SET_MUTE); }
    void setValve() { startJob(Job.SET_VALVE); }
    void setGoal() { startJob(Job.SET_GOAL); }
    void setAccessories() { startJob(Job.SET_ACCESSORIES); }
    void setAlarmResponse() { startJob(Job.SET_ALARM_RESPONSE); }
    void cancelAlarm() { startJob(Job.CANCEL_ALARM); }
    void createNewContact() { startJob(Job.CREATE_NEW_CONTACT); }
    void createApiUser() { startJob(Job.CREATE_API_USER); }
    void linkApiUserToAppUser() { startJob(Job.LINK_API_USER_TO_APP_USER); }
    void registerUnit() { startJob(Job.REGISTER_UNIT); }

    /**
     * Ends the session on every server that holds one; needs no user.
     */
    void logout() {
        // Visits numServers servers by acting on the current one and then advancing the selection.
        for (int i = 0; i < PipeGuardianServers.numServers(); i++) {
            DreamfactoryServer server = PipeGuardianServers.currentServer();

            // The DELETE is built before clearSessionToken, so its headers still carry the token.
            // Its reply and error are ignored and never reach onError, so the job queue is not
            // touched.
            if (server.hasSession())
                sendJson(Request.Method.DELETE, sessionUrl(server), null, server, reply -> { }, error -> { });

            // The token is dropped locally right away, without waiting for the server.
            server.clearSessionToken();
            PipeGuardianServers.selectNextServer();
        }
    }

    /**
     * Only the success flags are reset; queued and running jobs carry on.
     */
    void clearAllJobs() {
        for (Job job : Job.values())
            job.success = false;
    }

    void clearLogin() { Job.LOGIN.success = false; }

    void clearCreateAppUser() {
        Job.CREATE_DREAMFACTORY_APP_USER.success = false;
        Job.CREATE_APP_USER.success = false;
    }

    void clearResetPassword() { Job.RESET_PASSWORD.success = false; }
    void clearGetDownloads() { Job.GET_DOWNLOADS.success = false; }

    boolean isLoggedIn() { return Job.LOGIN.success; }
    boolean isDreamfactoryAppUserCreated() { return Job.CREATE_DREAMFACTORY_APP_USER.success; }
    boolean isAppUserCreated() { return Job.CREATE_APP_USER.success; }
    boolean isPasswordReset() { return Job.RESET_PASSWORD.success; }
    boolean hasGotDownloads() { return Job.GET_DOWNLOADS.success; }
    boolean isConfigSet() { return Job.SET_CONFIG.success; }
    boolean areUsersSet() { return Job.SET_USERS.success; }
    boolean areUnitUsersSet() { return Job.SET_UNIT_USERS.success; }
    boolean areAccessoriesSet() { return Job.SET_ACCESSORIES.success; }
    boolean isApiUserCreated() { return Job.CREATE_API_USER.success; }
    boolean isApiUserLinkedToAppUser() { return Job.LINK_API_USER_TO_APP_USER.success; }
    boolean isUnitRegistered() { return Job.REGISTER_UNIT.success; }

    private void startJob(Job job) {
        MyLog.d(classFn("Start Job") + job);

        // The flag is cleared first, so the isX() checks read false while the job waits or runs.
        job.success = false;
        jobQueue.add(job);

        doNextJob();
    }

    private void doNextJob() {
        // A running job blocks the queue; endJob calls back here to start the next one.
        if (job != null || jobQueue.isEmpty())
            return;

        job = jobQueue.remove();
        tries = 0;

        doJob();
    }

    private void doJob() {
        try {
            DreamfactoryServer server = PipeGuardianServers.currentServer();

            // LOGIN always signs in, even over a live session, and then downloads. The download
            // reply ends the job, so LOGIN succeeds only when both steps succeed. Other jobs sign
            // in only when they need a session and the current one is missing or expired.
            if (job == Job.LOGIN)
                signIn(server, () -> getDownloads(server, false));
            else if (!needsSession(job) || (server.hasSession() && !server.hasSessionExpired()))
                doJobRequest(server);
            else
                signIn(server, () -> doJobRequest(server));
        } catch (Exception e) {
            // An exception while building a request, such as no current unit in unitProcedure,
            // fails the job at once, so the queue does not stay blocked.
            MyLog.e(classFn("Do Job") + job + " " + e);
            endJob(false);
        }
    }

    private static boolean needsSession(Job job) {
        // These four run without a signed-in user. Their requests pass a null server to headers(),
        // so no session token is sent.
        return job != Job.CREATE_DREAMFACTORY_APP_USER && job != Job.EMAIL_PASSWORD_RESET_CODE &&
                job != Job.RESET_PASSWORD && job != Job.CREATE_API_USER;
    }

    /**
     * Ends the job; the queue moves on here and nowhere else.
     */
    private void endJob(boolean success) {
        // The job is cleared before the callback, so a job started from the callback begins at
        // once; the doNextJob below then finds it running and returns.
        Job endedJob = job;

        endedJob.success = success;
        job = null;

        MyLog.d(classFn("End Job") + endedJob + ", success = " + success);

        if (jobDoneCallBack != null)
            jobDoneCallBack.dreamfactoryJobDoneCallback(endedJob);

        doNextJob();
    }

    /**
     * A server that doesn't answer is left for the next one; the job is tried again while the
     * request timing allows. A server's answer, even a refusal, ends the job.
     */
    private void onError(VolleyError error) {
        MyLog.e(classFn("Error") + job + " " + error);

        // No network response means the server was not reached or timed out. Any HTTP reply, even
        // an error status, ends the job with no retry.
        if (error.networkResponse == null) {
            PipeGuardianServers.selectNextServer();

            // Example: with getMaxTries() at 3, the first and second failures retry and the third
            // ends the job, so there are three attempts in all, each on the next server. The retry
            // runs doJob again, so sign-in is repeated if it is still needed.
            if (++tries < requestTiming.getMaxTries()) {
                retryHandler.postDelayed(this::doJob,
                        TimeUnitUtils.secondsToMillis(requestTiming.getSecondsBetweenTries()));
                return;
            }
        }

        endJob(false);
    }

    private interface Step {
        void run() throws Exception;
    }

    private void signIn(final DreamfactoryServer server, final Step then) throws Exception {
        // Clearing the token first keeps the old session token out of the login request's headers.
        server.clearSessionToken();

        // Sign-in errors go to onError like the job's own requests, so they retry or fail the
        // current job.
        postJson(sessionUrl(server), DreamfactoryUser.loginRequestBody(App.getInstance().me), server, reply -> {
            server.sessionToken = DreamfactoryUser.extractLoginSessionToken(reply);
            server.tokenTime = JodaTimeUtils.utcTime();
            App.getInstance().me.setName(reply);
            then.run();
        });
    }

    private void doJobRequest(DreamfactoryServer server) throws Exception {
        App app = App.getInstance();
        Me me = app.me;

        // Each case sends one request, or a chain for the alarm cases, and every reply path ends
        // the job through endJob.
        switch (job) {
            case CREATE_DREAMFACTORY_APP_USER:
                // The register reply carries a session, which is kept on this server so later jobs
                // can skip signing in.
                postJson(registerUrl(server), DreamfactoryUser.registerAppUserRequestBody(me), null, reply -> {
                    server.sessionToken = DreamfactoryUser.extractLoginSessionToken(reply);
                    server.tokenTime = JodaTimeUtils.utcTime();
                    endJob(true);
                });
                break;
            case CREATE_API_USER:
                // Success needs only a token in the reply; the token is not stored on the server.
                postJson(registerUrl(server), DreamfactoryUser.registerApiUserRequestBody(me), null,
                        reply -> endJob(DreamfactoryUser.extractLoginSessionToken(reply) != null));
                break;
            case EMAIL_PASSWORD_RESET_CODE:
                postJson(Http.HTTPS_PREFIX + server.host + PipeGuardianServerPhpApis.EMAIL_PASSWORD_RESET,
                        PipeGuardianServerPhpApis.emailPasswordResetRequestBody(me), null,
                        reply -> endJob(PipeGuardianServerPhpApis.isSuccessResponse(reply)));
                break;
            case RESET_PASSWORD:
                postJson(Http.HTTPS_PREFIX + server.host + PipeGuardianServerPhpApis.RESET_PASSWORD,
                        PipeGuardianServerPhpApis.resetPasswordRequestBody(me, app.passwordResetCode), null,
                        reply -> endJob(PipeGuardianServerPhpApis.isSuccessResponse(reply)));
                break;
            case CREATE_APP_USER:
                procedure(server, PipeGuardianDatabase.CREATE_APP_USER_UPDATE_NAME, PipeGuardianDatabase.EMAIL, me.email,
                        PipeGuardianDatabase.FIRST_NAME, me.firstName, PipeGuardianDatabase.LAST_NAME, me.lastName);
                break;
            case GET_DOWNLOADS:
            case GET_TODAYS_DOWNLOADS:
                getDownloads(server, job == Job.GET_TODAYS_DOWNLOADS);
                break;
            case SET_CONFIG:
                ArrayList<String> fields = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                // fields and values are filled in the same loop, so items stay paired by position.
                // For example, a map of a=1 and b=2 sends FIELDS a, b and VALUES 1, 2, each list
                // joined with OUTER_FIELD_DELIM in the map's iteration order.
                for (Map.Entry<String, String> field : app.config.fields.entrySet()) {
                    fields.add(field.getKey());
                    values.add(field.getValue());
                }
                unitProcedure(server, PipeGuardianDatabase.SET_CONFIG, PipeGuardianDatabase.FIELDS, outerJoin(fields),
                        PipeGuardianDatabase.VALUES, outerJoin(values));
                break;
            case SET_USERS:
                ArrayList<String> group = new ArrayList<>();
                // Each user becomes email, first name and last name joined by INNER_FIELD_DELIM,
                // and the users are then joined by OUTER_FIELD_DELIM.
                for (User user : app.users.people)
                    group.add(innerJoin(user.email, user.firstName, user.lastName));
                procedure(server, PipeGuardianDatabase.SET_USER_GROUP, PipeGuardianDatabase.EMAIL, me.email,
                        PipeGuardianDatabase.GROUP, outerJoin(group));
                break;
            case SET_UNIT_USERS:
                ArrayList<String> unitUsers = new ArrayList<>();
                // Each link is unit id, email and permission for one of my units' users.
                for (UnitUser unitUser : app.units.getMyUnitUsers())
                    unitUsers.add(innerJoin("" + unitUser.unitId, unitUser.email, unitUser.permission));
                procedure(server, PipeGuardianDatabase.SET_UNIT_USERS, PipeGuardianDatabase.EMAIL, me.email,
                        PipeGuardianDatabase.LINKS, outerJoin(unitUsers));
                break;
            case SET_ACCESSORIES:
                ArrayList<String> accessories = new ArrayList<>();
                // Each entry pairs a meter's id with its valve's id.
                for (Unit meter : app.units.getMyMetersWithValves())
                    accessories.add(innerJoin("" + meter.id, "" + meter.valveId));
                procedure(server, PipeGuardianDatabase.SET_ACCESSORIES, PipeGuardianDatabase.EMAIL, me.email,
                        PipeGuardianDatabase.LINKS, outerJoin(accessories));
                break;
            case SET_UNIT_NAME:
                procedure(server, PipeGuardianDatabase.SET_UNIT_NAME, PipeGuardianDatabase.EMAIL, me.email,
                        PipeGuardianDatabase.UNIT_ID, "" + app.requestUnit.id, PipeGuardianDatabase.NAME, app.requestUnit.name);
                break;
            case SET_PREFERRED_UNIT:
                unitProcedure(server, PipeGuardianDatabase.SET_PREFERRED_UNIT);
                break;
            case SET_MUTE:
                // The mute object is captured now, so the reply stamps the one that was sent even
                // if currentUnit changes meanwhile. timeUpdated is set only on success.
                final Mute mute = app.currentUnit.mute;
                callProcedure(server, PipeGuardianDatabase.SET_MUTE, reply -> {
                    if (isProcedureSuccess(reply))
                        mute.timeUpdated = JodaTimeUtils.utcTime();
                    endJob(isProcedureSuccess(reply));
                }, PipeGuardianDatabase.EMAIL, me.email, PipeGuardianDatabase.UNIT_ID, "" + app.currentUnit.id,
                        PipeGuardianDatabase.MINUTES, "" + mute.minutes);
                break;
            case SET_VALVE:
                unitProcedure(server, PipeGuardianDatabase.SET_VALVE, PipeGuardianDatabase.IS_ON, app.currentUnit.valve.on);
                break;
            case SET_GOAL:
                // The goal is sent for the month of sensorMonths.lastDate, formatted with
                // SensorDay.timeFormat, and the same text is the key into goalMonths.
                String month = SensorDay.timeFormat.print(app.sensorMonths.lastDate);
                unitProcedure(server, PipeGuardianDatabase.SET_CURRENT_GOAL, PipeGuardianDatabase.DATE, month,
                        PipeGuardianDatabase.FLOW, "" + app.goalMonths.get(month).flow);
                break;
            case SET_ALARM_RESPONSE:
                // The unit is captured, so the email describes the unit whose response was saved.
                // A failed procedure ends the job without email; otherwise sendEmail ends it.
                final Unit respondingUnit = app.currentUnit;
                callProcedure(server, PipeGuardianDatabase.SET_ALARM_RESPONSE, reply -> {
                    if (!isProcedureSuccess(reply)) {
                        endJob(false);
                        return;
                    }
                    JSONObject email = alarmEmail(server, respondingUnit, AlarmResponseEmail.TEMPLATE)
                            .put(AlarmResponseEmail.IS_RESPONDING, Alarm.isGettingIt(respondingUnit.alarm.response) ?
                                    AlarmResponseEmail.WILL_RESPOND : AlarmResponseEmail.CANT_RESPOND);
                    sendEmail(server, email);
                }, PipeGuardianDatabase.EMAIL, me.email, PipeGuardianDatabase.UNIT_ID, "" + respondingUnit.id,
                        PipeGuardianDatabase.IS_GETTING_IT, respondingUnit.alarm.response);
                break;
            case CANCEL_ALARM:
                // As with the alarm response, the email goes out only after the procedure
                // succeeds, and sendEmail ends the job.
                final Unit alarmingUnit = app.currentUnit;
                callProcedure(server, PipeGuardianDatabase.CANCEL_ALARM, reply -> {
                    if (isProcedureSuccess(reply))
                        sendEmail(server, alarmEmail(server, alarmingUnit, CancelAlarmEmail.TEMPLATE));
                    else
                        endJob(false);
                }, PipeGuardianDatabase.EMAIL, me.email, PipeGuardianDatabase.UNIT_ID, "" + alarmingUnit.id);
                break;
            case CREATE_NEW_CONTACT:
                User contact = app.newContact;
                procedure(server, PipeGuardianDatabase.CREATE_NEW_CONTACT, PipeGuardianDatabase.EMAIL, contact.email,
                        PipeGuardianDatabase.FIRST_NAME, contact.firstName, PipeGuardianDatabase.LAST_NAME, contact.lastName,
                        PipeGuardianDatabase.CREATOR_EMAIL, me.email);
                break;
            case LINK_API_USER_TO_APP_USER:
                procedure(server, PipeGuardianDatabase.CREATE_API_USER, PipeGuardianDatabase.API_EMAIL, me.apiEmail,
                        PipeGuardianDatabase.APP_EMAIL, me.email);
                break;
            case REGISTER_UNIT:
                procedure(server, PipeGuardianDatabase.REGISTER_UNIT, PipeGuardianDatabase.EMAIL, me.email,
                        PipeGuardianDatabase.UNIT_ID, "" + app.registerUnit.id, PipeGuardianDatabase.PIN, app.registerUnit.pin);
                break;
            // LOGIN never reaches this switch because doJob handles it; any job without a case
            // fails.
            default:
                endJob(false);
        }
    }

    /**
     * The downloads are for the current unit, or for the server's choice when there is none.
     * Today's downloads are merged into what is held.
     */
    private void getDownloads(DreamfactoryServer server, final boolean today) throws Exception {
        App app = App.getInstance();
        String unitId = app.currentUnit != null ? "" + app.currentUnit.id : PipeGuardianDatabase.NULL_PARAM;

        callProcedure(server, today ? PipeGuardianDatabase.GET_TODAYS_APP_DOWNLOADS : PipeGuardianDatabase.GET_APP_DOWNLOADS,
                reply -> {
                    // The data are stored before endJob, so the callback and any page refresh see
                    // them.
                    storeDownloads(reply, today);
                    endJob(true);
                }, PipeGuardianDatabase.EMAIL, app.me.email, PipeGuardianDatabase.UNIT_ID, unitId);
    }

    private void storeDownloads(JSONArray sets, boolean today) throws Exception {
        App app = App.getInstance();
        Unit currentUnit = app.currentUnit;

        // Users, units and config are always replaced; only the time series below are merged on a
        // today download.
        app.users = new Users(sets.getJSONArray(USERS));
        app.units = new Units(sets.getJSONArray(UNITS));
        app.units.setUsers(sets.getJSONArray(UNIT_USERS));

        // Pages compare units by reference, so the current unit must be one of the new units.
        app.currentUnit = currentUnit != null ? app.units.findUnit(currentUnit.id) : null;
        // If the old current unit is gone, or there was none, App picks one with setCurrentUnit.
        if (app.currentUnit == null)
            app.setCurrentUnit();

        app.config = new PipeGuardianConfig(sets.getJSONArray(CONFIG));

        // Rows are merged only when today is set and data are already held; otherwise a full set
        // is built from the same rows.
        if (today && app.sensorMinutes != null) app.sensorMinutes.append(sets.getJSONArray(SENSOR_MINUTES));
        else app.sensorMinutes = new SensorMinutes(sets.getJSONArray(SENSOR_MINUTES));
        if (today && app.sensorHours != null) app.sensorHours.append(sets.getJSONArray(SENSOR_HOURS));
        else app.sensorHours = new SensorHours(sets.getJSONArray(SENSOR_HOURS));
        if (today && app.sensorDays != null) app.sensorDays.append(sets.getJSONArray(SENSOR_DAYS));
        else app.sensorDays = new SensorDays(sets.getJSONArray(SENSOR_DAYS));
        if (today && app.sensorMonths != null) app.sensorMonths.append(sets.getJSONArray(SENSOR_MONTHS));
        else app.sensorMonths = new SensorMonths(sets.getJSONArray(SENSOR_MONTHS));
        if (today && app.goalDays != null) app.goalDays.append(sets.getJSONArray(GOAL_DAYS));
        else app.goalDays = new GoalDays(sets.getJSONArray(GOAL_DAYS));
        if (today && app.goalMonths != null) app.goalMonths.append(sets.getJSONArray(GOAL_MONTHS));
        else app.goalMonths = new GoalMonths(sets.getJSONArray(GOAL_MONTHS));

        JSONArray forecast = sets.getJSONArray(FORECAST_ROW);
        // Only the first row's forecast text is kept, and an empty set gives null.
        app.forecast = forecast.length() > 0 ? forecast.getJSONObject(0).getString(FORECAST) : null;

        // From here on the retry limits come from the server's config and apply to later jobs'
        // errors.
        requestTiming.setMaxTries(app.config.getInt(PipeGuardianConfig.appMaxServerTries));
        requestTiming.setSecondsBetweenTries(app.config.getInt(PipeGuardianConfig.appServerRetrySec));
    }

    /**
     * The mail goes to the unit's other users; with none, there is nothing to send.
     */
    private JSONObject alarmEmail(DreamfactoryServer server, Unit unit, String template) throws Exception {
        Me me = App.getInstance().me;
        // owner starts as me and becomes the unit user with owner permission; if there are
        // several, the last one wins.
        Person owner = me;
        JSONArray to = new JSONArray();

        for (UnitUser user : unit.users.people) {
            if (UnitUser.isOwner(user.permission))
                owner = user;
            // Everyone but me, matched by email, gets the mail.
            if (!StringUtils.isEqual(user.email, me.email))
                to.put(new JSONObject().put(AlarmEmail.TO_NAME, user.fullName()).put(AlarmEmail.TO_EMAIL, user.email));
        }

        Alarm alarm = unit.alarm;
        // The type is checked in this order: cold, then hot, then low battery, then flow, which is
        // gas or water by meter type.
        String alarmType = alarm.isColdAlarm() ? AlarmEmail.COLD : alarm.isHotAlarm() ? AlarmEmail.HOT :
                alarm.isLowBatteryAlarm() ? AlarmEmail.LOW_BATTERY : unit.isGasMeter() ? AlarmEmail.GAS_FLOW :
                        AlarmEmail.WATER_FLOW;

        return new JSONObject().put(DreamfactoryEmail.TEMPLATE, template)
                .put(AlarmEmail.LAUNCH_APP_URL, App.LAUNCH_APP_URL)
                .put(AlarmEmail.TO, to)
                .put(AlarmEmail.OWNER, owner.email)
                .put(AlarmEmail.OWNER_FIRST_NAME, owner.firstName)
                .put(AlarmEmail.OWNER_LAST_NAME, owner.lastName)
                .put(AlarmEmail.SERVICE, unit.plumber.name)
                .put(AlarmEmail.UNIT_NAME, unit.name)
                .put(AlarmEmail.ALARM_TYPE, alarmType)
                .put(AlarmEmail.MODEL, unit.model)
                .put(AlarmEmail.FROM_NAME, me.fullName())
                .put(AlarmEmail.FROM_EMAIL, PipeGuardianDreamfactoryUser.MAIL + server.host);
    }

    private void sendEmail(DreamfactoryServer server, JSONObject email) throws Exception {
        // With no recipients the job succeeds and no request is sent.
        if (email.getJSONArray(AlarmEmail.TO).length() == 0) {
            endJob(true);
            return;
        }

        // Success means the server reports at least one mail sent.
        postJson(server.url() + DreamfactoryEmail.SERVICE, email, server,
                reply -> endJob(reply.getInt(DreamfactoryEmail.SENT_COUNT) > 0));
    }

    private static boolean isProcedureSuccess(JSONArray reply) {
        // A reply passes only if DreamfactoryAzSqlProcedure finds it neither failed nor null.
        return !DreamfactoryAzSqlProcedure.isResponseFailed(reply) && !DreamfactoryAzSqlProcedure.isResponseNull(reply);
    }

    private void unitProcedure(DreamfactoryServer server, String procedure, String... params) throws Exception {
        // Prepends the EMAIL and UNIT_ID pairs, so SET_VALVE's two params become six: EMAIL, my
        // email, UNIT_ID, the current unit id, IS_ON and its value. A current unit is required;
        // without one the NullPointerException fails the job.
        String[] unitParams = new String[params.length + 4];
        unitParams[0] = PipeGuardianDatabase.EMAIL;
        unitParams[1] = App.getInstance().me.email;
        unitParams[2] = PipeGuardianDatabase.UNIT_ID;
        unitParams[3] = "" + App.getInstance().currentUnit.id;
        System.arraycopy(params, 0, unitParams, 4, params.length);

        procedure(server, procedure, unitParams);
    }

    private void procedure(DreamfactoryServer server, String procedure, String... params) throws Exception {
        // Every plain procedure ends the job with the result of isProcedureSuccess.
        callProcedure(server, procedure, reply -> endJob(isProcedureSuccess(reply)), params);
    }

    /**
     * Params are name and value pairs, sent in the query string.
     */
    private void callProcedure(DreamfactoryServer server, String procedure, Reply<JSONArray> onReply,
                               String... params) throws Exception {
        StringBuilder url = new StringBuilder(server.url() + PipeGuardianDatabase.DATABASE + Url.DELIM +
                DreamfactoryApi.PROCEDURE + Url.DELIM + procedure);

        for (int i = 0; i < params.length; i += 2)
            url.append(i == 0 ? Url.QUERY_STRING : PARAM_DELIM).append(params[i]).append(PARAM_EQUALS)
                    .append(URLEncoder.encode(params[i + 1], Charsets.UTF8));

        // Headers are built now with the session token of this moment, and the request returns
        // that same map.
        final HashMap<String, String> headers = headers(server);

        // The GET has no body, and its reply is the JSON array of result sets.
        send(new MyJsonArrayRequest(Request.Method.GET, url.toString(), null, listener(onReply), this::onError) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        });
    }

    private void postJson(String url, JSONObject body, DreamfactoryServer server, Reply<JSONObject> onReply) {
        // Errors from these POSTs go to onError, and replies are wrapped by listener().
        sendJson(Request.Method.POST, url, body, server, listener(onReply), this::onError);
    }

    private void sendJson(int method, String url, JSONObject body, DreamfactoryServer server,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final HashMap<String, String> headers = headers(server);

        send(new MyJsonRequest(method, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        });
    }

    /**
     * Any exception from a handler, such as a missing key in the reply, ends the current job as
     * failed, so the queue never stalls.
     */
    private <T> Response.Listener<T> listener(final Reply<T> onReply) {
        return reply -> {
            try {
                onReply.handle(reply);
            } catch (Exception e) {
                MyLog.e(classFn("Reply") + job + " " + e);
                endJob(false);
            }
        };
    }

    private void send(Request<?> request) {
        // Each request gets one attempt with a TIMEOUT_SECONDS timeout and zero Volley retries;
        // retrying across servers is left to onError.
        request.setRetryPolicy(new DefaultRetryPolicy(TimeUnitUtils.secondsToMillis(TIMEOUT_SECONDS), 0, 1f));
        App.getInstance().addToRequestQueue(request, TAG);
    }

    private static HashMap<String, String> headers(DreamfactoryServer server) {
        HashMap<String, String> headers = new HashMap<>();

        HttpHeader.addAcceptJson(headers);
        HttpHeader.addContentTypeJson(headers);
        DreamfactoryHeader.addApiKey(headers, API_KEY);

        // A null server, as the no-session jobs pass, or a server without a session adds no token.
        if (server != null && server.hasSession())
            DreamfactoryHeader.addSessionToken(headers, server.sessionToken);

        return headers;
    }

    private static String sessionUrl(DreamfactoryServer server) {
        // Sign-in POSTs to this URL and logout sends DELETE to it.
        return server.url() + DreamfactoryUser.SERVICE + Url.DELIM + DreamfactoryUser.loginRequestUri();
    }

    private static String registerUrl(DreamfactoryServer server) {
        return server.url() + DreamfactoryUser.SERVICE + Url.DELIM + DreamfactoryUser.registerRequestUri();
    }

    private static String innerJoin(String... fields) {
        // innerJoin separates the fields of one item and outerJoin separates whole items.
        return String.join(DreamfactoryAzSqlProcedure.INNER_FIELD_DELIM, fields);
    }

    private static String outerJoin(ArrayList<String> items) {
        return String.join(DreamfactoryAzSqlProcedure.OUTER_FIELD_DELIM, items);
    }
}
