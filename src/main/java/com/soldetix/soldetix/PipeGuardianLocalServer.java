/*
 * Runs jobs against the unit's local HTTP server one at a time. The public calls queue a Job, and
 * doNextJob takes the head of the queue whenever nothing is running. nextRequestState then drives
 * the job through DO_JOB, WAIT_TO_RETRY and DONE. Each job posts JSON through VolleyUtils, and its
 * listener either marks success and finishes, or cancels requests and waits on retryTimer before
 * trying again, up to RequestTiming's maximum. When a job finishes or is given up, jobDoneCallBack
 * (if set) hears which job ended and the next queued job starts. Results land on App's shared
 * fields and on each Job constant's success flag.
 */
package com.soldetix.soldetix;

import android.os.CountDownTimer;
import android.util.Base64;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

class PipeGuardianLocalServer extends Printable
{
    /**
     * Base host for every job except COMMAND; the unit.address system property overrides the
     * default.
     */
    private static final String WIFI_AP_SERVER_HOST_ADDRESS = System.getProperty( "unit.address", "192.168.1.1" ) ;
    private static final String NVM_RECORD = "Nvm_Record" ;
    private static final String NVM_RECORD_SSID = "ssid" ;
    private static final String NVM_RECORD_PASSWORD = "password" ;
    private static final String COMMANDS = "Download_Local_Commands" ;
    private static final String COMMANDS_FIELD = "commands" ;
    private static final String URI = "uri" ;
    private static final String RESOURCE = "resource" ;
    private static final String GOT_WIFI = "got_wifi" ;
    private static final String GOT_INTERNET = "got_internet" ;
    /**
     * Timeout handed to every VolleyUtils.postJson call made here.
     */
    private static final int TIMEOUT_SECONDS = 10 ;

    /**
     * The job now running; null means idle, which is what lets startJob kick off doNextJob at
     * once.
     */
    private Job job ;
    private State state ;
    /**
     * Non-null only while a retry wait is pending; nextRequestState refuses to start a second wait
     * while it is set.
     */
    private CountDownTimer retryTimer ;
    /**
     * Failed attempts for the current job, reset at each job start; incrementTries wraps it to 0
     * at the maximum, and 0 after a wait means give up.
     */
    private int tries ;
    /**
     * Host for the next request, set per job by doNextJob.
     */
    private String hostAddress ;
    /**
     * Command text for the next request; set per COMMAND job by doNextJob and overwritten with
     * has_internet by the internet query.
     */
    private String command ;
    /**
     * The body last sent by doSendNvmRecord, kept so the reply can be compared with it.
     */
    private JSONObject nvmRecord ;
    private Queue<Job> jobQueue = new LinkedList<>() ;
    // Host and command of each queued COMMAND job, in queue order; taken when the job starts.
    private Queue<String[]> commandQueue = new LinkedList<>() ;

    enum Job
    {
        SEND_NVM_RECORD,
        QUERY_HAS_INTERNET,
        COMMAND ;

        /**
         * Result of the last run of this kind of job, cleared when it is queued; since each enum
         * constant is a single object, the flag is shared by every instance of this class.
         */
        boolean success ;
    }

    /**
     * Supplies the seconds between tries and the maximum number of tries used by the retry wait.
     */
    RequestTiming requestTiming = new RequestTiming() ;

    interface JobDoneCallBack
    {
        void localJobDoneCallback( Job job ) ;
    }

    private enum State
    {
        DO_JOB,
        WAIT_TO_RETRY,
        DONE
    }

    private JobDoneCallBack jobDoneCallBack ;

    void setJobDoneCallback( JobDoneCallBack jobDoneCallBack )
    {
        this.jobDoneCallBack = jobDoneCallBack ;
    }

    void clearJobDoneCallback()
    {
        this.jobDoneCallBack = null ;
    }

    /**
     * Can serve as a JobDoneCallBack body: it logs the ended job and then starts the next queued
     * one.
     */
    void defaultJobDoneCallback( Job job )
    {
        MyLog.d( classFn( "Local Job Done" ) + "= " + job ) ;

        doNextJob() ;
    }

    void sendNvmRecord()
    {
        startJob( Job.SEND_NVM_RECORD ) ;
    }

    void queryHasInternet()
    {
        startJob( Job.QUERY_HAS_INTERNET ) ;
    }

    /**
     * The host and command pair goes into commandQueue so it lines up with the COMMAND entry added
     * to jobQueue.
     */
    void command( String hostAddress, String command )
    {
        commandQueue.add( new String[] { hostAddress, command } ) ;

        startJob( Job.COMMAND ) ;
    }

    private void setWifiApServerHostAddress()
    {
        this.hostAddress = WIFI_AP_SERVER_HOST_ADDRESS ;
    }

    private void startJob( Job job )
    {
        try
        {
            MyLog.d( classFn( "Start Job" ) + job.toString() ) ;

            // The success flag is cleared on queueing, so isJobSuccess reads false until this run
            // succeeds; if a job is already running, this one waits until that job ends.
            jobQueue.add( job ) ;
            clearJobSuccess( job ) ;

            if ( this.job == null )
                doNextJob() ;
        }
        catch (Exception e)
        {
            MyLog.e( classFn( "Start Job" ) + e ) ;
        }
    }

    private void doNextJob()
    {
        try
        {
            // An empty queue leaves job null, so the next startJob call starts at once.
            if ( jobQueue.size() < 1 )
                return ;

            job = jobQueue.remove() ;

            // Each job's host and command are set as it starts, so a job queued meanwhile can't
            // change them.
            if ( job == Job.COMMAND )
            {
                String[] hostCommand = commandQueue.remove() ;
                this.hostAddress = hostCommand[ 0 ] ;
                this.command = hostCommand[ 1 ] ;
            }
            else
                setWifiApServerHostAddress() ;

            MyLog.d( classFn( "Do Next Job" ) + job ) ;

            // Each job gets a fresh try count and no leftover retry wait from the job before.
            tries = 0 ;
            cancelRetryTimer() ;

            state = State.DO_JOB ;
            nextRequestState() ;
        }
        catch (Exception e)
        {
            MyLog.e( classFn( "Do Next Job" ) + e ) ;
        }
    }

    /**
     * Clears only the two non-command success flags; the queue and the running job are left alone.
     */
    void clearAllJobs()
    {
        clearJobSuccess( Job.SEND_NVM_RECORD ) ;
        clearJobSuccess( Job.QUERY_HAS_INTERNET ) ;
    }

    boolean isNvmRecordSent()
    {
        return isJobSuccess( Job.SEND_NVM_RECORD ) ;
    }

    boolean isInternetStateQueried()
    {
        return isJobSuccess( Job.QUERY_HAS_INTERNET ) ;
    }

    boolean isCommandDone()
    {
        return isJobSuccess( Job.COMMAND ) ;
    }

    private void setJobSuccess( Job job )
    {
        job.success = true ;
    }

    private void clearJobSuccess( Job job )
    {
        job.success = false ;
    }

    private boolean isJobSuccess( Job job )
    {
        return job.success ;
    }

    private Job finishJob()
    {
        return endJob( "Finish Job" ) ;
    }

    private Job quitJob()
    {
        return endJob( "Quit Job" ) ;
    }

    private Job endJob( String msg )
    {
        // The job is captured before it is nulled so the caller can pass it to the callback; after
        // this the class is idle until doNextJob runs.
        Job endedJob = job ;

        try
        {
            MyLog.d( classFn( msg ) + job.toString() ) ;

            job = null ;
        }
        catch (Exception e)
        {
            MyLog.e( classFn( msg ) + e ) ;
        }

        return endedJob ;
    }

    /**
     * Steps the state machine. In DO_JOB it moves to DONE before sending, so a successful reply
     * that calls back here finishes the job; if the request can't even be sent, the state becomes
     * WAIT_TO_RETRY at once.
     */
    private void nextRequestState()
    {
        MyLog.d( ".\n.\n" + classFn( "State" ) + state.toString() ) ;

        if ( job == null )
            return ;

        // Do job.
        while ( state == State.DO_JOB )
        {
            state = State.DONE ;

            // Held at 1 here, so the retry wait below is normally twice the configured spacing.
            VolleyUtils.requestQueueLength = 1 ;

            // If bad request state.
            if ( ! doJobRequest() )
                handleBadRequest() ;
            else // .. Give time for current job to process.
                return ;
        }

        // Bad request state.
        if ( state == State.WAIT_TO_RETRY )
        {
            // A pending wait means a retry is already scheduled; another bad-request signal must
            // not add a second timer.
            if ( retryTimer != null )
                return ;

            // If has tried all max levels, hold off on more requests.
            // .. Give time for current request to process.
            incrementTries() ;

            // Example: 5 seconds between tries with requestQueueLength at 1 gives 5 * 2 = 10
            // seconds before the next try.
            int seconds = requestTiming.getSecondsBetweenTries() * ( VolleyUtils.requestQueueLength + 1 ) ;
            long millis = TimeUnitUtils.secondsToMillis( seconds ) ;

            // The interval equals the total, so only onFinish matters and onTick does nothing.
            retryTimer = new CountDownTimer( millis, millis )
            {
                @Override
                public void onTick( long l )
                { }

                @Override
                public void onFinish()
                {
                    MyLog.d( classFn( "State" ) + "Wait Done" ) ;

                    cancelRetryTimer() ;

                    // tries back at 0 means incrementTries hit the maximum: the job ends without
                    // success and the next job starts.
                    if ( hasTriedJob() )
                    {
                        Job quitJob = quitJob() ;

                        if ( jobDoneCallBack != null )
                            jobDoneCallBack.localJobDoneCallback( quitJob ) ;

                        doNextJob() ;
                    }
                    else
                    {
                        // .. Re-try current job.
                        state = State.DO_JOB ;

                        nextRequestState() ;
                    }
                }
            } ;

            retryTimer.start() ;
        }
        else
        {
            // Reached in DONE: the response listener has already set success, so the job is
            // finished and handed to the callback.
            Job finishJob = finishJob() ;

            if ( jobDoneCallBack != null )
                jobDoneCallBack.localJobDoneCallback( finishJob ) ;

            doNextJob() ;
        }
    }

    private boolean doJobRequest()
    {
        if ( job == Job.SEND_NVM_RECORD )
            return doSendNvmRecord() ;

        if ( job == Job.QUERY_HAS_INTERNET )
            return doQueryHasInternet() ;

        if ( job == Job.COMMAND )
            return doCommand() ;

        return false ;
    }

    /**
     * Example with maxTries 3: failed attempts move tries to 1, then 2, then 3, which wraps to 0,
     * so the wait after the third failure ends the job; with maxTries 1 the first failure does.
     */
    private void incrementTries()
    {
        int maxTries = requestTiming.getMaxTries() ;

        MyLog.d( classFn( "Increment Tries" ) + "Tries = " + ( tries + 1 ) + " / " + maxTries ) ;

        tries++ ;

        if ( tries >= maxTries )
            tries = 0 ;
    }

    private boolean hasTriedJob()
    {
        if ( tries == 0 )
            return true ;

        return false ;
    }

    private void cancelRetryTimer()
    {
        if ( retryTimer != null )
            retryTimer.cancel() ;

        retryTimer = null ;
    }

    /**
     * Used by the response listeners on an error or an unusable reply: it cancels pending
     * requests, sets WAIT_TO_RETRY and schedules the retry.
     */
    private void resetRequestState()
    {
        MyLog.d( classFn( "Reset State" ) ) ;

        handleBadRequest() ;
        nextRequestState() ;
    }

    private void handleBadRequest()
    {
        // Cancels every request in VolleyUtils, not only this job's.
        VolleyUtils.cancelAllRequests() ;

        state = State.WAIT_TO_RETRY ;
    }

    private boolean doSendNvmRecord()
    {
        try
        {
            nvmRecord = buildNvmRecordRequestBody() ;

            // A null body counts as a failed send and goes straight to the retry wait.
            if ( nvmRecord == null )
                return false ;

            String url = buildRequestUrl( NVM_RECORD ) ;
            HashMap<String, String> headers = buildPostHeaders() ;

            // Returns whether the post was started; the outcome arrives later in the listener,
            // which either marks success and finishes through nextRequestState or resets for a
            // retry.
            return VolleyUtils.postJson( url, headers, nvmRecord, new VolleyResponseListener()
            {

                @Override
                public void onResponse( Object response )
                {
                    try
                    {
                        JSONObject responseJson = (JSONObject) response ;

                        // Only a reply that JsonUtils.equals matches to the sent record counts;
                        // any other reply, or one that fails the JSONObject cast, leads to a
                        // retry.
                        if ( JsonUtils.equals( nvmRecord, responseJson, false ) )
                        {
                            setJobSuccess( job ) ;

                            nextRequestState() ;
                            return ;
                        }
                    }
                    catch (Exception e)
                    {
                        MyLog.e( classFn( "Set Nvm Record" ) + e ) ;
                    }

                    resetRequestState() ;
                }

                @Override
                public void onError( String error )
                {
                    MyLog.e( classFn( "Set Nvm Record" ) + error ) ;

                    resetRequestState() ;
                }
            }, TIMEOUT_SECONDS ) ;
        }
        catch (Exception e)
        {
            MyLog.e( classFn( "Set Nvm Record" ) + e ) ;
        }

        // Any exception while building or posting, including a null ssid or password, makes the
        // send count as failed.
        return false ;
    }

    /**
     * Builds the body from the owner's Wi-Fi name and password, each Base64 encoded, plus the
     * country, zip code and timezone from App's config.
     */
    private JSONObject buildNvmRecordRequestBody() throws Exception
    {
        String ssid = App.getInstance().ownerSsid ;
        String password = App.getInstance().ownerPassword ;

        String encodedSsid = Base64.encodeToString( ssid.getBytes(), Base64.NO_WRAP) ;
        String encodedPassword = Base64.encodeToString( password.getBytes(), Base64.NO_WRAP) ;

        // Line breaks are removed so each encoded value stays on one line in the JSON.
        String encodedSsidNoBreaks = encodedSsid.replaceAll( "(\r\n|\r|\n)", "" ) ;
        String encodedPasswordNoBreaks = encodedPassword.replaceAll( "(\r\n|\r|\n)", "" ) ;

        PipeGuardianConfig config = App.getInstance().config ;

        String country = config.getString( "devCountry" ) ;
        String zipCode = config.getString( "devZipCode" ) ;
        String timezone = config.getString( "devTimezoneName" ) ;

        return new JSONObject().put( URI, NVM_RECORD )
                .put( NVM_RECORD_SSID, encodedSsidNoBreaks )
                .put( NVM_RECORD_PASSWORD, encodedPasswordNoBreaks )
                .put( "devCountry", country )
                .put( "devZipCode", zipCode )
                .put( "devTimezoneName", timezone ) ;
    }

    private boolean doQueryHasInternet()
    {
        // The internet query is a command with a fixed name, posted the same way as COMMAND jobs.
        this.command = "has_internet" ;

        return doCommand() ;
    }

    private boolean doCommand()
    {
        try
        {
            JSONObject requestBody = buildCommandBody() ;

            MyLog.d( classFn( "Command" ) + requestBody ) ;

            String url = buildRequestUrl( COMMANDS ) ;
            HashMap<String, String> headers = buildPostHeaders() ;

            return VolleyUtils.postJson( url, headers, requestBody, new VolleyResponseListener()
            {

                @Override
                public void onResponse( Object response )
                {
                    try
                    {
                        // The reply is parsed according to the job kind; a parse exception skips
                        // the success mark and leads to a retry.
                        if ( job == Job.QUERY_HAS_INTERNET )
                            parseQueryHasInternetResponse( response ) ;
                        else
                            parseCommandResponse( response ) ;

                        setJobSuccess( job ) ;

                        nextRequestState() ;
                        return ;
                    }
                    catch (Exception e)
                    {
                        MyLog.e( classFn( "Command" ) + e ) ;
                    }

                    resetRequestState() ;
                }

                @Override
                public void onError( String error )
                {
                    MyLog.e( classFn( "Command" ) + error ) ;

                    resetRequestState() ;
                }
            }, TIMEOUT_SECONDS ) ;
        }
        catch (Exception e)
        {
            MyLog.e( classFn( "Command" ) + e ) ;
        }

        return false ;
    }

    private JSONObject buildCommandBody() throws Exception
    {
        return new JSONObject().put( URI, COMMANDS ).put( COMMANDS_FIELD, command ) ;
    }

    private void parseQueryHasInternetResponse( Object response ) throws Exception
    {
        JSONObject responseJson = (JSONObject) response ;

        MyLog.d( classFn( "Internet Response" ) + responseJson ) ;

        // A missing resource field throws, which the listener turns into a retry.
        String resourceString = responseJson.getString( RESOURCE );

        // The two flags are exclusive: got_internet sets only unitHasInternet, got_wifi sets only
        // unitHasWifi, and any other value clears both.
        App.getInstance().unitHasInternet =
                StringUtils.isEqual( resourceString, GOT_INTERNET ) ;

        App.getInstance().unitHasWifi =
                StringUtils.isEqual( resourceString, GOT_WIFI ) ;
    }

    private void parseCommandResponse( Object response ) throws Exception
    {
        // Only the upload_sensor_second command has a reply worth keeping; for other commands any
        // reply is accepted.
        if ( ! StringUtils.isEqual( command, "upload_sensor_second" ) )
            return ;

        JSONObject responseJson = (JSONObject) response ;

        MyLog.d( classFn( "Get Sensor" ) + responseJson ) ;

        App.getInstance().sensorSecond = new SensorSecond( responseJson ) ;
    }

    private String buildRequestUrl( String uri )
    {
        // Plain HTTP to hostAddress, with the uri as the only path segment.
        String url = "http://" + hostAddress + "/" + uri ;

        MyLog.d( classFn( "Url" ) + url ) ;

        return url ;
    }

    /**
     * Headers for a JSON body that also ask for a JSON reply.
     */
    private HashMap<String, String> buildPostHeaders()
    {
        HashMap<String, String> headers = new HashMap<>() ;

        HttpHeader.addAcceptJson( headers ) ;
        HttpHeader.addContentTypeJson( headers ) ;

        return headers ;
    }
}
