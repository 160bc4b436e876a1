package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows who is responding to the current unit's alarm and lets this user answer, cancel, call a
 * plumber or switch the valve.
 */
public class AlarmContactsActivity extends DreamfactorySsdpAppActivity implements PipeGuardianValveDialog.Listener {

    @BindString(R.string.space_open_parenthesis)     String SPACE_OPEN_PARENTHESIS;
    @BindString(R.string.close_parenthesis)          String CLOSE_PARENTHESIS;

    @BindView(R.id.textview_alarm_contacts_title)    TextView titleText;
    @BindView(R.id.textview_alarm_contacts_subtitle1)TextView subtitle1Text;
    @BindView(R.id.textview_alarm_contacts_subtitle2)TextView subtitle2Text;
    @BindView(R.id.imageview_alarm_contacts_call_plumber)  ImageView plumberImage;
    @BindView(R.id.imageview_alarm_contacts_set_valve)     ImageView valveImage;
    @BindView(R.id.imagebutton_alarm_contacts_small_bells)   ImageButton smallAlarmBells;
    @BindView(R.id.imagebutton_alarm_contacts_bells)         ImageButton       alarmBells;
    @BindView(R.id.recyclerview_alarm_contacts)              RecyclerView recyclerView;

     PipeGuardianCallPlumberDialog callPlumberDialog;
     PipeGuardianValveDialog valveDialog;

    AppRecyclerViewAdapter recyclerViewAdapter;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    List<String>        allUsers = new ArrayList<>();
    /**
     * Blocks repeat taps on the response and cancel buttons until the matching server job reports
     * back.
     */
    boolean clickGuard = false;

    /**
     * Screens with density below this show the small bells, for example 2.0 gives small bells and
     * 3.0 gives large ones.
     */
    static final double MAXIMUM_SMALL_BELLS_SCREEN_DENSITY = 2.4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_contacts);

        setupAlarmBells();
        callPlumberDialog = new PipeGuardianCallPlumberDialog(this);
        valveDialog = new PipeGuardianValveDialog(this, this);
        setupContactsRecyclerView();
    }

    @Override
    void updatePage() {
        AlarmActivityUtils.setTitle(this, titleText);
        AlarmActivityUtils.setUnitName(subtitle1Text, subtitle2Text);

        setPlumberButtonVisibility();
        setValveButtonVisibility();
        setValveButtonImage();
        setAlarmResponses();
    }

    void setupAlarmBells(){
        boolean isSmallScreen = (getResources().getDisplayMetrics().density < MAXIMUM_SMALL_BELLS_SCREEN_DENSITY);
        MyLog.d(classFn("Density") + "= " + getResources().getDisplayMetrics().density);

        smallAlarmBells.setVisibility(isSmallScreen ? View.VISIBLE : View.GONE);
        alarmBells.setVisibility(isSmallScreen ? View.GONE : View.VISIBLE);
    }

    // ------------------------------------------------------------------------------------------

    void setupContactsRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new AppRecyclerViewAdapter(this, R.mipmap.android, allUsers);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    void setPlumberButtonVisibility() {
        try {
            boolean hasPlumber = App.getInstance().currentUnit.hasPlumber();
            plumberImage.setVisibility(hasPlumber ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            plumberImage.setVisibility(View.GONE);
        }
    }

    /**
     * The valve button is shown only to users who hold neither emergency nor user permission and
     * only when the unit has valve control.
     */
    void setValveButtonVisibility() {
        boolean visible = true;

        visible = visible  &&  !App.getInstance().currentUnit.isEmergencyPermission();
        visible = visible  &&  !App.getInstance().currentUnit.isUserPermission();
        visible = visible  &&   App.getInstance().currentUnitHasValveControl();

        if (visible) {
            valveImage.setVisibility(View.VISIBLE);
        } else {
            valveImage.setVisibility(View.GONE);
        }
    }

    void setValveButtonImage() {
        try {
            boolean valveOff = App.getInstance().currentUnit.valve.isOff();
            int valveImageId = valveOff ? R.drawable.valve_off : R.drawable.valve_on;
            valveImage.setImageResource(valveImageId);
        } catch (Exception e) { }
    }

    /**
     * Row 0 is this user with the unit's own alarm response, and rows 1 to length are usrs.get(i -
     * 1). A failure part way keeps the rows built so far, and the adapter is still notified.
     */
    void setAlarmResponses() {
        String response;
        allUsers.clear();
        try {
            Unit u = App.getInstance().currentUnit;
            UnitUsers usrs = u.users;
            String uName;
            MyLog.d(classFn("Set Responses") + "Unit Users = " + usrs.people);
            for (int i = 0;  i < (1 + usrs.length());   ++i) {
                boolean isMe = (i == 0);
                uName = isMe ? App.getInstance().me.fullName() : usrs.get(i-1).fullName();
                response = isMe ? u.alarm.response : usrs.get(i-1).alarmResponse;
                if (Alarm.isGettingIt(response))      response = App.getContext().getString(R.string.alarm_contacts_getting_it);
                else if (Alarm.isUnableToGetIt(response)) response = App.getContext().getString(R.string.alarm_contacts_cant_get_it);
                else response = "";

                // An unrecognised response becomes empty, so no parentheses are added.
                if (StringUtils.utf8Length(response) > 0) {
                    uName += SPACE_OPEN_PARENTHESIS + response + CLOSE_PARENTHESIS;
                }

                allUsers.add(uName);
            }
        } catch (Exception e) { }

        MyLog.d(classFn("Set Responses") + "Users = " + allUsers);

        recyclerViewAdapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------------------------

    @OnClick(R.id.imageview_alarm_contacts_call_plumber)
    void onClickCallPlumber() {
        callPlumberDialog.show();
    }

    /**
     * Shows the new valve image straight away, then looks for units again on the network.
     */
    @Override
    public void onToggleValve() {
        setValveButtonImage();
        ssdpDiscoverUnits();
    }

    @OnClick(R.id.imageview_alarm_contacts_set_valve)
    void onClickSetValve() {
        try {
            // Repeats the visibility check, so these permissions cannot open the dialog even if
            // the button is shown.
            boolean hasEmergencyOrUserPermission = App.getInstance().currentUnit.isEmergencyPermission()  ||  App.getInstance().currentUnit.isUserPermission();
            if (hasEmergencyOrUserPermission) return;
            if (valveDialog.noValveData()) return;
            valveDialog.show();
        } catch (Exception e) { }
    }

    @OnClick(R.id.button_alarm_contacts_cant_get_it)
    void onClickCantGetIt() {
        onPressResponseButton(false);
    }

    @OnClick(R.id.button_alarm_contacts_ill_get_it)
    void onClickIllGetIt() {
        onPressResponseButton(true);
    }

    /**
     * The guard is set only after the download check passes, so a rejected tap does not lock the
     * buttons.
     */
    void onPressResponseButton(boolean ill_get_it) {
        if (!gotDownloadsAndUnit()) return;
        if (clickGuard) return;
        clickGuard = true;

        try {
            if (ill_get_it) App.getInstance().currentUnit.alarm.setGettingIt();
            else      App.getInstance().currentUnit.alarm.setCantGetIt();
        } catch (Exception e) { }

        // The list is refreshed at once from the local response, before the server job finishes.
        App.getInstance().pgDreamfactory.setAlarmResponse();
        setAlarmResponses();
    }

    @OnClick(R.id.button_alarm_contacts_cancel_alarm)
    void onClickCancelAlarm() {
        if (!gotDownloadsAndUnit()) return;
        if (clickGuard) return;
        clickGuard = true;

        try {
            App.getInstance().currentUnit.alarm.setInactive();
        } catch (Exception e) { }

        App.getInstance().pgDreamfactory.cancelAlarm();
        Navigator.redirectToStatus(this);
    }

    @OnClick(R.id.button_alarm_contacts_more_info)
    void onClickMoreInfo() {
        Navigator.redirectToAlarmInfo(this);
    }

    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        // Only these two jobs release the guard; cancelling also leaves the page.
        super.dreamfactoryJobDoneCallback(job);
        if (    (job == PipeGuardianDreamfactory.Job.CANCEL_ALARM)
            ||  (job == PipeGuardianDreamfactory.Job.SET_ALARM_RESPONSE))  clickGuard = false;
    }
}
