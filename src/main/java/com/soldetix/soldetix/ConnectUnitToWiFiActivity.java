/*
 * Walks the user through putting a unit onto their home Wi-Fi as a numbered sequence of screens,
 * driven by actionStep and advanced by stateMachine() on each Save press, timer expiry or network
 * callback. The user picks a home SSID from a scanned list, enters its password, ZIP code and
 * country, and these are written to the shared App config. When the phone is already on that home
 * network the config is first sent to the cloud. The phone then joins the unit's own access point,
 * sends it an NVM record and, after a fixed wait, asks whether the unit has internet. One
 * CountDownTimer field and several boolean flags coordinate the steps between those asynchronous
 * callbacks.
 */
package com.soldetix.soldetix;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives list-row clicks from the Wi-Fi network popup and item selections from the country
 * spinner, and overrides the superclass's Wi-Fi, cloud-job and local-job callbacks.
 */
public class ConnectUnitToWiFiActivity
extends DreamfactoryWifiAppActivity
implements AppRecyclerViewAdapter.ItemClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * Leading digit a scan frequency in MHz must have for its network to be listed; in the 2.4 GHz
     * band, channels run from 2412 to 2484 MHz.
     */
    final static int USABLE_WIFI_FREQUENCY_SIGNIFICANT_DIGIT = 2;

    /**
     * The seconds value appears in the on-screen message and the millisecond value drives the
     * boot-wait timer, so both always come from one number.
     */
    final static int STARTUP_TIME_SECONDS = 15;
    final static int STARTUP_TIME_MILLIS = TimeUnitUtils.secondsToMillis(STARTUP_TIME_SECONDS);

    /**
     * How long the unit gets to join the home network after receiving its data before the app asks
     * it about internet access.
     */
    final static int WAIT_FOR_INTERNET_SECONDS = 45;
    final static int WAIT_FOR_INTERNET_MILLIS  = TimeUnitUtils.secondsToMillis(WAIT_FOR_INTERNET_SECONDS);

    @BindString(R.string.newline) String NEWLINE;
    @BindString(R.string.space) String SPACE;
    @BindString(R.string.question_mark) String QUESTION_MARK;

    @BindString(R.string.connect_unit_unplug       ) String UNPLUG;
    @BindString(R.string.connect_unit_from_wall    ) String FROM_WALL;
    @BindString(R.string.connect_unit_wait_then_plug) String WAIT_THEN_PLUG;
    @BindString(R.string.connect_unit_back_in      ) String BACK_IN;

    @BindString(R.string.connect_unit_connecting_to) String CONNECTING_TO;
    @BindString(R.string.connect_unit_manual_connect) String MANUAL_CONNECT;
    @BindString(R.string.connect_unit_wifi         ) String WIFI;
    @BindString(R.string.connect_unit_scanning_wifi) String SCANNING_WIFI;

    @BindString(R.string.connect_unit_sending_data_to_unit) String SENDING_DATA_TO_UNIT;
    @BindString(R.string.connect_unit_sent_data_to_unit   ) String SENT_DATA_TO_UNIT;
    @BindString(R.string.connect_unit_waiting             ) String WAITING;
    @BindString(R.string.connect_unit_seconds             ) String SECONDS;
    @BindString(R.string.connect_unit_for                 ) String FOR;
    @BindString(R.string.connect_unit_to_boot             ) String TO_BOOT;
    @BindString(R.string.connect_unit_to_connect          ) String TO_CONNECT;
    @BindString(R.string.connect_unit_will_receive_data   ) String WILL_RECEIVE_DATA;
    @BindString(R.string.connect_unit_did_you_power_cycle ) String DID_YOU_POWER_CYCLE;
    @BindString(R.string.connect_unit_cant_connect_to     ) String CANT_CONNECT_TO;
    @BindString(R.string.connect_unit_are_you_near        ) String ARE_YOU_NEAR;
    @BindString(R.string.local_server_no_communication    ) String CANT_COMMUNICATE_WITH;
    @BindString(R.string.connect_unit_last_contacted_server) String LAST_CONTACTED_SERVER;

    @BindString(R.string.local_server_got_internet  ) String GOT_INTERNET;
    @BindString(R.string.local_server_leave_water_off) String LEAVE_WATER_OFF;

    @BindString(R.string.field_please_set) String PLEASE_SET;
    @BindString(R.string.field_unset) String UNSET;

    @BindView(R.id.progressbar_save_cancel_alpha_save_button) ProgressBar progressBar;
    @BindView(R.id.button_save_cancel_alpha_save) Button saveButton;
    @BindView(R.id.edittext_connect_unit_zip) EditText zipEditText;
    @BindView(R.id.edittext_connect_unit_wifi_password) EditText wifiPasswordEditText;
    @BindView(R.id.textview_connect_unit_wifi_ssid) TextView wifiSsidText;

    @BindView(R.id.spinner_connect_unit_country) Spinner countrySpinner;
    @BindView(R.id.textview_connect_unit_message) TextView messageText;

    /**
     * Created lazily by the first showWifiNetworksDialog() call and reused after that.
     */
    PopupWindow wifiNetworksDialog;
    AppRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Set in onResume and cleared in onPause; onConnected ignores every Wi-Fi event while this is
     * false.
     */
    boolean isActivityVisible = false;

    /**
     * Holds a country code for uploading, taken from the spinner's selected name in
     * onItemSelected.
     */
    String country = "US";

    /**
     * Rebuilt from scratch on every scan result and handed to a new adapter each time the popup
     * opens; rows map to it by position.
     */
    ArrayList<String> wifiSsids = new ArrayList<>();

    /**
     * Home SSID from the last verifyUiSsid() call, or null when the field still shows a
     * placeholder; it is only written to config when it is non-null.
     */
    String uploadSsid;

    /**
     * Index of the next screen stateMachine() handles. After most steps the method increments it,
     * so a break means the next call runs the following case.
     */
    int actionStep = 0;

    /**
     * A single shared timer, so starting the boot wait or the internet wait cancels whichever one
     * is still running.
     */
    CountDownTimer jobTimer;

    /**
     * Flags for one attempt against the unit. Case 7 resets them; onConnected and
     * localJobDoneCallback read and set them to decide the next move.
     */
    boolean talkingToUnit;
    boolean startedLocalJobs;
    boolean queryInternet;

    /**
     * Set by every connectToWifi call and cleared once onConnected sees the unit's SSID. If it is
     * still set when a Wi-Fi event arrives, the user is asked to join the network by hand.
     */
    boolean tryingToConnect;

    /**
     * Counts Wi-Fi events that arrive without the unit network before the local jobs start. The
     * second such event forces the error screen.
     */
    int connectTries;

    /**
     * Ensures the manual-connect dialog opens at most once per connectToWifi attempt.
     */
    boolean didShowConnectDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_unit_to_wifi);
        // Setup must come before stateMachine(): step 0 reads the widgets and config that
        // setupPage() has filled in.
        setupPage();
        // Runs steps 0 and 1 straight away, so the first screen shows Start and actionStep is
        // already 2 when the user first presses it.
        stateMachine();
    }

    @Override
    protected void onResume()
    {
        // The receiver is registered before super.onResume(), so Wi-Fi events arriving during
        // resume reach this activity.
        registerWifiReceiver();
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause()
    {
        // Cleared before the receiver is unregistered, so any event still being delivered is
        // dropped by onConnected.
        isActivityVisible = false;
        unregisterWifiReceiver();
        super.onPause();
    }

    void setupPage()
    {
        setupCountrySpinner();
        configToUi();
    }

    /**
     * Runs on each scan result. It swaps the scanning placeholder for the please-set prompt, so
     * verifyUiSsid keeps rejecting it, and makes the SSID label open the network list.
     */
    void setupSsidSelector()
    {
        if (StringUtils.isEqual(wifiSsidText.getText().toString(), SCANNING_WIFI))
            wifiSsidText.setText(R.string.field_please_set);

        wifiSsidText.setOnClickListener(v -> showWifiNetworksDialog());
    }

    /**
     * Spinner entries are country names; onItemSelected turns the chosen name back into a code.
     * Any failure leaves the spinner empty and country at its default.
     */
    void setupCountrySpinner()
    {
        try
        {
            ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Country.getNames());
            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(countryAdapter);
            countrySpinner.setOnItemSelectedListener(this);
        }
        catch (Exception e)
        { }
    }

    /**
     * Converts the displayed name to a code. For example, a name mapping to "US" stores "US" in
     * country, which uiToConfig later writes to devCountry.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        try
        {
            String countryName  = (String)adapterView.getItemAtPosition(position);
            country = Country.getCountryCode(countryName);
        }
        catch (Exception e)
        { }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    { }

    @OnClick(R.id.button_save_cancel_alpha_save)
    void onClickSave()
    {
        stateMachine();
    }

    void setSaveButtonText(int resourceId)
    {
        saveButton.setText(resourceId);
    }

    /**
     * Leaves for settings. The toast appears only when a real home SSID was picked but the phone
     * is not on it, as happens after it joined the unit's network.
     */
    @OnClick(R.id.button_save_cancel_alpha_cancel)
    void onClickCancel()
    {
        if (gotHomeWifiNetwork() && !isConnectedToHomeWifiNetwork())
            Toast.makeText(getApplicationContext(), R.string.connect_unit_reconnect_to_home_wifi, Toast.LENGTH_LONG).show();
        redirectToSettings();

        actionStep = 0;  // for next time we get here...
    }

    /**
     * Loads the unit's access-point credentials, country and ZIP from config. Any exception stops
     * the rest, so a failure on the first lookup leaves the ZIP field blank too.
     */
    void configToUi()
    {
        try
        {
            pgSsid = App.getInstance().config.getString("devApSsid");
            pgPassword = App.getInstance().config.getString("devApPassword");

            setCountrySpinner();

            zipEditText.setText(App.getInstance().config.getString("devZipCode"));
        }
        catch (Exception e)
        { }
    }

    /**
     * country briefly holds a country name here, because that is what the spinner lists. The
     * listener then replaces it with a code when the selection is delivered.
     */
    void setCountrySpinner()
    {
        String countryCode = App.getInstance().config.getString("devCountry");
        country = Country.getCountry(countryCode);
        int countryIndex = SpinnerUtils.getSpinnerIndex(countrySpinner, country);
        countrySpinner.setSelection(countryIndex);

        MyLog.d(classFn("Set Country") + "= " + country + ", Index = " + countryIndex);
    }

    /**
     * Always sets uploadSsid as a side effect, so uiToConfig must run after this check.
     */
    boolean verifyUiSsid()
    {
        String ssid = wifiSsidText.getText().toString();
        // The placeholders shown before a network is picked are not a network.
        if (StringUtils.isEqual(ssid, UNSET) || StringUtils.isEqual(ssid, PLEASE_SET) || StringUtils.isEqual(ssid, SCANNING_WIFI))
        {
            uploadSsid = null;
            return false;
        }

        uploadSsid = ssid;
        return true;
    }

    /**
     * Checks the password in order: an empty field gets the required-field error, a field that
     * fails local-field validation gets the invalid error, and only a passing value clears the
     * error.
     */
    boolean verifyUiPassword()
    {
        String fieldData = wifiPasswordEditText.getText().toString();

        if (fieldData.length() < 1)
        {
            setPromptError(wifiPasswordEditText, R.string.error_required_field);
            return false;
        }
        else
            if (! PipeGuardianFieldValidation.isValidLocalField(fieldData))
            {
                setPromptError(wifiPasswordEditText, R.string.error_invalid_local_field);
                return false;
            }
            else
            {
                clearPromptError(wifiPasswordEditText);
                return true;
            }
    }

    /**
     * Checks the ZIP in the same order: empty first, then PipeGuardian field validation;
     * requestFocus in setPromptError moves the cursor to the failing field.
     */
    boolean verifyUiZipcode()
    {
        String fieldData = zipEditText.getText().toString();

        if (fieldData.length() < 1)
        {
            setPromptError(zipEditText, R.string.error_required_field);
            return false;
        }

        if (!PipeGuardianFieldValidation.isValidPipeGuardianField(fieldData))
        {
            setPromptError(zipEditText, R.string.error_invalid_field);
            return false;
        }

        clearPromptError(zipEditText);
        return true;
    }

    /**
     * Copies the form into App state and config. The owner SSID is copied from the label text as
     * shown, while appCustomerApSsid is written only when verifyUiSsid accepted a network.
     */
    void uiToConfig()
    {
        try
        {
            String ownerSsid     = wifiSsidText.getText().toString();
            String ownerPassword = wifiPasswordEditText.getText().toString();
            App.getInstance().ownerSsid = ownerSsid;
            App.getInstance().ownerPassword = ownerPassword;

            if (uploadSsid != null)
                App.getInstance().config.set("appCustomerApSsid", uploadSsid);

            App.getInstance().config.set("devCountry", country);

            // Slashes in the zone ID become underscores, for example "America/New_York" becomes
            // "America_New_York".
            String timeZone = TimeZone.getDefault().getID().replace("/", "_");
            App.getInstance().config.set("devTimezoneName", timeZone);

            String zipCode = zipEditText.getText().toString();
            App.getInstance().config.set("devZipCode", StringUtils.removeSpaces(zipCode));
        }
        catch (Exception e)
        { }
    }

    /**
     * Every check runs before the results are combined, rather than short-circuiting, so each
     * invalid field shows its error at once.
     */
    boolean verifyUiFields()
    {
        boolean ssidValid     = verifyUiSsid();
        boolean passwordValid = verifyUiPassword();
        boolean zipcodeValid  = verifyUiZipcode();

        return ssidValid && passwordValid && zipcodeValid;
    }

    /**
     * Each call handles the screen for the current actionStep, then usually increments it. Cases
     * that fall through advance several steps in one call: a non-HydraGuard unit goes 2→3 in one
     * press. Case 12 returns early so the step stays put, and case 8 sets -1 so the closing
     * increment restarts at 0.
     */
    void stateMachine()
    {
        String spBefore = spaceBeforeDevice();
        String spAfter  = spaceAfterDevice();
        String sps      = spacesAroundDevice();

        MyLog.d(classFn("State Machine") + "actionStep = " + actionStep);

        String message;

        switch (actionStep)
        {
            // First-time setup: this prepares Wi-Fi and starts listening before the first screen
            // shows.
            case 0:
                hideSoftKeyboard();
                setupWifi();
                registerWifiReceiver();
                ++actionStep;
                // [[fall through]]

            case 1:  // show when the unit last contacted the server
                // Any failure here, such as no current unit, falls back to the generic begin
                // prompt.
                try
                {
                    String connectTime = App.getInstance().currentUnit.lastConnectTime;

                    message = spAfter + LAST_CONTACTED_SERVER + connectTime;
                    messageText.setText(message);
                }
                catch (Exception e)
                {
                    messageText.setText(R.string.action_begin);
                }

                setSaveButtonText(R.string.action_start);
                enableActionButton();
                break;

            // HydraGuard units get an extra turn-off-water screen and stop here. Other units skip
            // straight to the unplug instructions.
            case 2:
                setSaveButtonText(R.string.action_done);
                if (App.getInstance().isCurrentUnitHydraGuard())
                {
                    messageText.setText(R.string.connect_unit_turn_off_water);
                    enableActionButton();
                    break;
                }
                else
                    ++actionStep;
                // [[fall through]]

            case 3:  // waiting for user to unplug unit
                message = UNPLUG + sps + FROM_WALL + WAIT_THEN_PLUG + sps + BACK_IN;
                messageText.setText(message);
                enableActionButton();
                break;

            // The button stays disabled while the unit boots, and the timer's onFinish calls
            // stateMachine() again at step 5.
            case 4:  // unit startup
                message = WAITING + SPACE + STARTUP_TIME_SECONDS + SPACE + SECONDS + SPACE + FOR + sps + TO_BOOT;
                messageText.setText(message);
                disableActionButton();
                startStartupTimer();
                break;

            // If validation fails, the break still increments the step to 6. The next Save press
            // then re-validates in case 6 rather than here.
            case 5:  // make sure fields are valid
                if (verifyUiFields())
                    ++actionStep;
                else
                {
                    messageText.setText(R.string.connect_unit_enter_your_info);
                    enableActionButton();
                    break;
                }
                // [[fall through]]

            case 6:  // save config fields, send them to the cloud when on home wifi
                // Return, not break, so an invalid form keeps actionStep at 6 and every press
                // re-checks the fields.
                if (!verifyUiFields())
                    return;

                uiToConfig();
                // On the home network the config goes to the cloud first.
                // dreamfactoryJobDoneCallback re-enters at step 7 once SET_CONFIG finishes, and
                // only then does the phone leave for the unit's network.
                if (isConnectedToHomeWifiNetwork())
                {
                    App.getInstance().pgDreamfactory.setConfig();
                    messageText.setText(R.string.connect_unit_sending_data_to_cloud);
                    disableActionButton();
                    break;
                }
                else
                {
                    disableActionButton();
                    ++actionStep;
                }
                // [[fall through]]

            case 7:  // connect to the unit's wifi
                // The unit's credentials are re-read from config. If either is null, nothing is
                // attempted, but the step still advances to 8.
                pgSsid = App.getInstance().config.getString("devApSsid");
                pgPassword = App.getInstance().config.getString("devApPassword");
                if ((pgSsid != null) && (pgPassword != null))
                {
                    message = CONNECTING_TO + SPACE + pgSsid + SPACE + WIFI;
                    messageText.setText(message);

                    connectToWifi(pgSsid, pgPassword);
                    connectTries = 0;

                    // Each connection attempt starts from a clean state, so earlier results cannot
                    // drive onConnected.
                    startedLocalJobs = false;
                    talkingToUnit    = false;
                    queryInternet    = false;

                    App.getInstance().unitHasInternet = false;
                }
                break;

            // Result screen: it reports no Wi-Fi link to the unit if local jobs never started, the
            // unit's own network status if it answered, and a communication failure otherwise.
            case 8:  // done or error
            {
                if (! startedLocalJobs)
                    message = CANT_CONNECT_TO + sps + WIFI + DID_YOU_POWER_CYCLE + sps + QUESTION_MARK + ARE_YOU_NEAR + sps + QUESTION_MARK;
                else if (talkingToUnit)
                {
                    String status;
                    if (App.getInstance().unitHasInternet)
                        status = GOT_INTERNET + (App.getInstance().isCurrentUnitHydraGuard() ? LEAVE_WATER_OFF : "");
                    else if (App.getInstance().unitHasWifi)
                        status = getString(R.string.local_server_got_wifi);
                    else
                        status = getString(R.string.local_server_no_wifi);

                    message = spAfter + status;
                }
                else
                    message = CANT_COMMUNICATE_WITH + spBefore;

                messageText.setText(message);
                setSaveButtonText(R.string.action_done);
                enableActionButton();

                // -1 plus the increment below gives 0, so the next press repeats the whole
                // sequence. With internet the step becomes 9.
                if (! App.getInstance().unitHasInternet)
                    actionStep = -1;  // start over on the next press
                break;
            }

            // Reached by a press after success, and goes straight on to the sensor check.
            case 9:
                ++actionStep;
                // [[fall through]]

            case 10:
                // Sensor units show one more message and wait for a press. Other units go directly
                // to naming.
                if (App.getInstance().isCurrentUnitSensor())
                {
                    message = spAfter + WILL_RECEIVE_DATA;
                    messageText.setText(message);
                    break;
                }
                else
                    ++actionStep;
                // [[fall through]]

            case 11:
                redirectToNameUnits();
                break;

            // Manual-connect wait set by onConnected. A press re-checks the network and resumes
            // through onConnected if the phone is now on the unit's SSID.
            case 12:  // waiting for a manual connect to the unit's wifi, step stays unchanged
                if (isConnectedToUnitWifiNetwork())
                    onConnectedToUnitWifi();
                return;

            default:
                break;
        }
        // Shared increment for every case that ends in break.
        ++actionStep;
    }

    /**
     * Hides the keyboard only when it is taking input. A null focused view throws, and that
     * exception is swallowed.
     */
    void hideSoftKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                if (imm.isAcceptingText())
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e)
        { }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
    {
        if (requestCode == AppPermissions.MY_APP_REQUEST_CODE)
            restartActivity();
    }

    /**
     * Relaunches with the same intent and suppresses the transition animation, so the screen
     * reloads after the permission answer.
     */
    void restartActivity()
    {
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Device-name helpers for message building. They differ only in which side of the current
     * device name gets a space.
     */
    String spacesAroundDevice()
    {
        String device = getDevice();
        return SPACE + device + SPACE;
    }

    String spaceBeforeDevice()
    {
        String device = getDevice();
        return SPACE + device;
    }

    String spaceAfterDevice()
    {
        String device = getDevice();
        return device + SPACE;
    }

    String getDevice()
    { return App.getInstance().getCurrentDevice(); }

    String printableSeconds(int millis)
    { return SPACE + TimeUnitUtils.millisToNearestSeconds(millis) + SPACE + SECONDS; }

    void enableActionButton()
    { showProgressSpinner(false); }

    void disableActionButton()
    { showProgressSpinner(true); }

    /**
     * The tick interval equals the full duration, so only onFinish does any work: it advances the
     * state machine to field validation.
     */
    void startStartupTimer()
    {
        if (jobTimer != null)
            jobTimer.cancel();

        jobTimer = new CountDownTimer(STARTUP_TIME_MILLIS, STARTUP_TIME_MILLIS)
        {
            @Override
            public void onTick(long leftMillis)
            { }

            @Override
            public void onFinish()
            {
                try
                {
                    MyLog.d(classFn("Startup Done"));
                    stateMachine();
                }
                catch (Exception e)
                { }
            }
        }
        .start();
    }

    /**
     * After the wait, the unit is asked about internet directly if the phone is still on its
     * network. Otherwise the phone reconnects and sets queryInternet, so onConnected sends the
     * query once the link returns.
     */
    void startWaitForUnitToGetInternetTimer()
    {
        if (jobTimer != null)
            jobTimer.cancel();

        jobTimer = new CountDownTimer(WAIT_FOR_INTERNET_MILLIS, WAIT_FOR_INTERNET_MILLIS)
        {
            @Override
            public void onTick(long leftMillis)
            { }

            @Override
            public void onFinish()
            {
                try
                {
                    MyLog.d(classFn("Wait for Internet Done"));

                    if (isConnectedToUnitWifiNetwork())
                        App.getInstance().pgLocalServer.queryHasInternet();
                    else
                    {
                        pgSsid = App.getInstance().config.getString("devApSsid");
                        pgPassword = App.getInstance().config.getString("devApPassword");
                        if ((pgSsid != null) && (pgPassword != null))
                        {
                            connectToWifi(pgSsid, pgPassword);
                            queryInternet = true;
                        }
                    }
                }
                catch (Exception e)
                { }
            }
        }
        .start();
    }

    /**
     * Unregisters before leaving, so Wi-Fi events stop reaching this activity.
     */
    void redirectToSettings()
    {
        unregisterWifiReceiver();
        Navigator.redirectToSettings(this);
    }

    void redirectToNameUnits()
    {
        unregisterWifiReceiver();
        Navigator.redirectToNameUnits(this);
    }

    void showProgressSpinner(boolean show)
    { ProgressSpinnerUtils.showSpinner(this, saveButton, progressBar, show); }

    void setPromptError(EditText field, int errorString)
    {
        field.setError(getString(errorString));
        field.requestFocus();
    }

    void clearPromptError(EditText field)
    { field.setError(null); }

    /**
     * Each new attempt re-arms the manual-connect check and allows its dialog to show once again.
     */
    @Override
    void connectToWifi(String ssid, String password)
    {
        super.connectToWifi(ssid, password);

        tryingToConnect      = true;
        didShowConnectDialog = false;
    }

    /**
     * Strips quotes from the current SSID before comparing it to the label text, and requires the
     * SSID to be non-empty. Any exception counts as not connected.
     */
    boolean isConnectedToHomeWifiNetwork()
    {
        boolean isConnected = false;

        try
        {
            String connected = getWifiSsid().replace("\"", "");
            String desired   = getHomeWifiNetwork();

            if ((connected.length() > 0) && (connected.equals(desired)))
                isConnected = true;
        }
        catch (Exception e)
        { }

        return isConnected;
    }

    /**
     * True only for a non-empty label that is not the scanning or please-set placeholder; the
     * unset placeholder is not excluded here.
     */
    boolean gotHomeWifiNetwork()
    {
        boolean hasSsid = false;

        try
        {
            String desired = getHomeWifiNetwork();

            if ((desired.length() > 0) && !StringUtils.isEqual(desired, SCANNING_WIFI) && !StringUtils.isEqual(desired, PLEASE_SET))
                hasSsid = true;
        }
        catch (Exception e)
        {}

        return hasSsid;
    }

    /**
     * Returns the label text without double quotes, or an empty string if reading it fails.
     */
    String getHomeWifiNetwork()
    {
        try
        { return wifiSsidText.getText().toString().replace("\"", ""); }
        catch (Exception e)
        { return ""; }
    }

    /**
     * Unlike the home check, this expects the reported SSID to keep its quotes. With pgSsid Unit1
     * it matches only the value "Unit1" including the quote marks.
     */
    boolean isConnectedToUnitWifiNetwork()
    {
        boolean isConnected = false;

        try
        {
            String connected = getWifiSsid();
            MyLog.d(classFn("Connected to Unit?") + "Ssid = " + connected + ", Unit = " + pgSsid);

            if ((connected != null) && (pgSsid != null))
                if ((connected.length() > 0) && (connected.equals("\"" + pgSsid + "\"")))
                    isConnected = true;
        }
        catch (Exception e)
        { }

        return isConnected;
    }

    /**
     * Re-runs the connection handling with whatever network the phone is on now, as used by the
     * manual-connect step.
     */
    void onConnectedToUnitWifi()
    {
        onConnected(getWifiSsid());
    }

    /**
     * Routes Wi-Fi connection events during the unit phase. A missing unit link switches to manual
     * connect, the first link to the unit sends the NVM record, and a link after the internet wait
     * sends the internet query.
     */
    @Override
    public void onConnected(String ssid)
    {
        if (!isActivityVisible)
            return;

        boolean connected = false;

        if (ssid != null)
        {
            String needSsid  = "\"" + pgSsid + "\"";
            MyLog.d(classFn("On Connected") + "Connected to SSID = " + ssid + ", Need = " + needSsid);
            connected = ssid.equals(needSsid);
        }

        MyLog.d(classFn("On Connected") + "actionStep = " + actionStep + ", Trying = " + tryingToConnect + ", Connected = " + connected);

        // Before step 8 the phone is not yet meant to be on the unit's network, so events are
        // ignored. Step 12, manual connect, still gets through.
        if (actionStep < 8) return;

        if (connected)
            tryingToConnect = false;

        // Still trying means this event came from some network other than the unit's, so the user
        // is sent to step 12 to connect by hand.
        if (tryingToConnect)
        {
            String message = MANUAL_CONNECT + spacesAroundDevice() + WIFI;
            messageText.setText(message);
            enableActionButton();
            actionStep = 12;

            if (! didShowConnectDialog)
            {
                didShowConnectDialog = true;
                showManualWifiConnectDialog();
            }
            return;
        }

        // The record send is allowed one try, and earlier local jobs are cleared, so a failure
        // reaches localJobDoneCallback promptly.
        if (! startedLocalJobs)
           if (connected)
           {
               startedLocalJobs = true;
               String message = SENDING_DATA_TO_UNIT + spaceBeforeDevice();
               messageText.setText(message);
               App.getInstance().pgLocalServer.requestTiming.setMaxTries(1);
               App.getInstance().pgLocalServer.clearAllJobs();
               App.getInstance().pgLocalServer.sendNvmRecord();
           }
           else
           {
               // The second event without the unit network runs stateMachine() at the current
               // step, which at step 8 shows the cannot-connect message.
               if (++connectTries >= 2)
                   stateMachine();
           }
        else
            if (queryInternet)
                if (connected)
                {
                    queryInternet = false;
                    App.getInstance().pgLocalServer.queryHasInternet();
                }
                else
                    stateMachine();
    }

    /**
     * Each scan replaces the SSID list. Empty SSIDs and frequencies outside the usable band are
     * skipped, but repeated SSIDs are kept.
     */
    @Override
    public void onScanResultsAvailable()
    {
        try
        {
            setupSsidSelector();

            List<ScanResult> scanResults = wifiManager.getScanResults();

            wifiSsids = new ArrayList<>();

            for (int i = 0; i < scanResults.size(); ++i)
            {
                String ssid = scanResults.get(i).SSID;
                int    freq = scanResults.get(i).frequency;

                if (ssid.length() > 0)
                    if (isUsableWifiFrequency(freq))
                        wifiSsids.add(ssid);
            }

            // Re-showing an open popup rebuilds its adapter, so the visible list picks up the new
            // scan.
            if (wifiNetworksDialog.isShowing())
                showWifiNetworksDialog();
        }
        catch (Exception e)
        { }
    }

    /**
     * Compares the leading digit from MathUtils.firstDigit with 2, so a 2437 MHz network is listed
     * and one at 5180 MHz is not.
     */
    boolean isUsableWifiFrequency(int frequencyMhz)
    {
        int significantDigit = MathUtils.firstDigit(frequencyMhz);
        return (significantDigit == USABLE_WIFI_FREQUENCY_SIGNIFICANT_DIGIT);
    }

    /**
     * Only a SET_CONFIG completion while waiting at step 7 continues the sequence to joining the
     * unit's network.
     */
    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job)
    {
        super.dreamfactoryJobDoneCallback(job);

        if ((job == PipeGuardianDreamfactory.Job.SET_CONFIG) && (actionStep == 7))
            stateMachine();
    }

    /**
     * Refreshes the last-contact text only on the first screens, so later instructions are not
     * overwritten by a cloud download.
     */
    @Override
    public void refreshPageOnDreamfactoryDownload()
    {
        if (actionStep <= 2)  // connect unit mode
            try
            {
                String contacted = App.getInstance().getCurrentDevice() + " last contacted server at\n " + App.getInstance().currentUnit.lastConnectTime;
                messageText.setText(contacted);
            }
            catch (Exception e)
            { messageText.setText(R.string.action_begin); }
    }

    /**
     * The first completion with the NVM record sent and no internet answer yet starts the internet
     * wait. When both are done the state machine jumps to the step-8 result. Any other completion
     * re-runs the current step.
     */
    @Override
    public void localJobDoneCallback(PipeGuardianLocalServer.Job job)
    {
        super.localJobDoneCallback(job);

        boolean nvmDone = App.getInstance().pgLocalServer.isNvmRecordSent();
        boolean internetQueried = App.getInstance().pgLocalServer.isInternetStateQueried();

        MyLog.d(classFn("Local Job Done") + "talking = " + talkingToUnit + ", nvmDone = " + nvmDone + ", internetDone = " + internetQueried);

        if (!talkingToUnit && nvmDone && !internetQueried)
        {
            talkingToUnit = true;

            startWaitForUnitToGetInternetTimer();

            String message = SENT_DATA_TO_UNIT + spacesAroundDevice() + NEWLINE +
                             WAITING + printableSeconds(WAIT_FOR_INTERNET_MILLIS) + SPACE +
                             FOR + spacesAroundDevice() + TO_CONNECT;

            messageText.setText(message);
        }
        else
        {
            // Forcing step 8 shows the result screen even if the flow was parked at 12 for a
            // manual connect.
            if (nvmDone && internetQueried)
                actionStep = 8;
            stateMachine();
        }
    }

    // WiFi Networks dialog

    public void showWifiNetworksDialog()
    {
        try
        {
            // A fresh view is inflated on every call, but it is only used when the popup is first
            // created.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View customView = layoutInflater.inflate(R.layout.dialog_wifi_networks, null);

            if (wifiNetworksDialog == null)
                wifiNetworksDialog = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The list is set on the view the popup shows.
            customView = wifiNetworksDialog.getContentView();

            Button wifiNetworksButton = (Button)customView.findViewById(R.id.button_wifi_networks);
            // The button simply closes the popup; a choice is made by tapping a row.
            wifiNetworksButton.setOnClickListener(v -> wifiNetworksDialog.dismiss());

            RecyclerView recyclerView = (RecyclerView)customView.findViewById(R.id.recyclerview_wifi_networks);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter each time binds the current wifiSsids list, so rows match the latest
            // scan.
            recyclerViewAdapter = new AppRecyclerViewAdapter(this, R.drawable.wifi_networks_wifi_symbol, wifiSsids);
            recyclerViewAdapter.setClickListener(this);
            recyclerView.setAdapter(recyclerViewAdapter);

            wifiNetworksDialog.showAtLocation(customView, Gravity.CENTER, 0, 0); // set the location of the popup window
        }
        catch (Exception e)
        { MyLog.eStackTrace(e); }
    }

    /**
     * Copies the tapped SSID into the label, where verifyUiSsid later reads it. The popup is
     * dismissed even if the lookup fails.
     */
    @Override
    public void onClickItem(View view, int position)
    {
        try
        {
            String ssid = wifiSsids.get(position);
            wifiSsidText.setText(ssid);
        }
        catch (Exception e)
        { MyLog.e(classFn("On Click Ssid") + e); }

        wifiNetworksDialog.dismiss();
    }
}
