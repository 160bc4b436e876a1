package com.soldetix.soldetix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * List of users
 *
 * Allows new users to be added or existing ones deleted before saving
 */
public class UsersActivity extends DreamfactoryAppActivity implements AppRecyclerViewAdapter.ItemClickListener {

    /**
     * Strings
     */
    @BindString(R.string.users_remove_user)
    String REMOVE_USER;
    /**
     * REMOVE and FROM_YOUR_CONTACTS are joined directly around the user's name, so any spaces must
     * be in the string resources.
     */
    @BindString(R.string.users_remove)
    String REMOVE;
    @BindString(R.string.users_from_your_users)
    String FROM_YOUR_CONTACTS;

    /**
     * Data and views for new user
     */
    NewUserDialog      newUserDialog;
    @BindView(R.id.imageview_cardview)
    ImageView          newUserImageView;
    @BindView(R.id.textview_cardview)
    TextView           newUserTextView;

    /**
     * Recycle view of users
     */
    @BindView(R.id.recyclerview_users)
    RecyclerView   recyclerView;

    /**
     * Adapter for this list of users
     */
    AppRecyclerViewAdapter recyclerViewAdapter;

    /**
     * List of user names and a working copy of the users (only uploaded if Save is clicked)
     */
    List<String>     userNames = new ArrayList<>();
    /**
     * This is the working copy, replaced by populateUsersRecyclerView. App users are replaced only
     * when Save runs uploadUsers.
     */
    Users            users     = new Users();

    /**
     * Ui components
     */
    @BindView(R.id.linearlayout_save_cancel_gradient_buttons)
    LinearLayout saveCancelLinearLayout;
    @BindView(R.id.progressbar_save_cancel_gradient)
    ProgressBar  progressBar;

    /**
     * Called when the activity is starting.
     * @param savedInstanceState saved state from a previous invocation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views and adapter must exist before populateUsersRecyclerView calls
        // notifyDataSetChanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        setupNewUserCardView();
        setupUsersRecyclerView();
        populateUsersRecyclerView();
        setupNewUserDialog();
    }

    /**
     * Called when coming back from an activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The buttons are shown again every time the page returns to the foreground, including the
        // first start.
        showProgressSpinner(false);
    }

    /**
     * Set up the new user card view
     */
    void setupNewUserCardView() {
        newUserImageView.setImageResource(R.mipmap.android);
        newUserTextView.setText(R.string.new_contact_title);
    }

    /**
     * Set up the recycler view for the users
     */
    void setupUsersRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new AppRecyclerViewAdapter(this, R.mipmap.android, userNames);
        recyclerViewAdapter.setClickListener(this);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Populate the the recycler view with the users
     */
    void populateUsersRecyclerView() {
        try {
            MyLog.d("Copy Users = " + App.getInstance().users.people);
            // The users are copied so that adds and removes on this page don't touch App users
            // until Save. If the copy throws, users and userNames keep their previous contents.
            users = new Users(App.getInstance().users);
            MyLog.d("Copied Users = " + users.people);
            userNames.clear();
            for (User user : users.people) {
                userNames.add(user.fullNameEmail());
            }
            recyclerViewAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyLog.d(classFn("Populate Recycler") + e);
        }
    }

    /**
     * Set up dialog for adding user
     */
    void setupNewUserDialog() {
        // One dialog is made and reused. addNewUser is called with the JSON it produces.
        newUserDialog = new NewUserDialog(this, this::addNewUser);
    }

    /**
     *  Called when the New User button is clicked
     *  Show the new user dialog
     */
    @OnClick(R.id.cardview_users_new_user)
    void newUser() {
        // Taps do nothing unless gotDownloads() is true.
        if (!gotDownloads()) return;
        newUserDialog.show();
    }

    /**
     * Add a new user
     * @param newUser New user
     */
    void addNewUser(JSONObject newUser) {
        try {
            User user = new User(newUser);
            // The user is added locally only if validation passed and the upload was started.
            // Otherwise the list is unchanged.
            if (!uploadNewUser(user)) return;
            // The same index is used in users and userNames, so each row index matches its user.
            int position = findNewUserPosition(user);
            users.add(position, user);
            userNames.add(position, user.fullNameEmail());
            recyclerViewAdapter.notifyItemInserted(position);
        }
        catch (Exception e) {
          /* Ignore */
        }
    }

    /**
     * Find where a new user should be positioned in the list
     * @param user New user
     * @return Position in the list
     */
    int findNewUserPosition(User user) {
        // This finds the first user whose key is >= the new one, so an equal key goes before the
        // existing entry. For keys "a","c": a new "b" gives 1, a new "d" gives 2 (the end), and an
        // empty list gives 0.
        for (int position = 0; position < users.length(); ++position) {
            if (users.get(position).sortableNameEmail().compareTo(user.sortableNameEmail()) >= 0) {
                return position;
            }
        }
        return users.length();
    }

    /**
     * Ask whether to remove a user
     * @param view Tapped on  view
     * @param position Position of user
     */
    @Override
    public void onClickItem(View view, int position) {
        // position is captured when the dialog opens and is used unchanged when Remove is tapped.
        new AlertDialog.Builder(this)
        .setIcon(R.mipmap.android)
        .setTitle(R.string.users_remove_user)
        .setMessage(REMOVE + userNames.get(position) + FROM_YOUR_CONTACTS)
        .setPositiveButton(R.string.action_remove, (dialog, which) -> removeUser(position))
        .setNegativeButton(R.string.action_cancel, null)
        .show();
    }

    /**
     * Remove a user from the list of users (N.B. changes only take affect if save is clicked)
     * @param position Position off user
     */
    void removeUser(int position) {
        try {
            MyLog.d(classFn("Remove user") + "@ " + position);
            // users and userNames are removed at the same index to keep rows aligned. An exception
            // skips the rest and is ignored.
            users.remove(position);
            userNames.remove(position);
            recyclerViewAdapter.notifyItemRemoved(position);
        }
        catch(Exception e) {
          /* Ignore */
        }
    }

    /**
     * Called when the Save button is pressed
     */
    @OnClick(R.id.button_save_cancel_gradient_save)
    void onClickSave() {
        try {
            // Nothing is uploaded until the downloads are in.
            if (!gotDownloads()) return;
            uploadUsers();
            // The spinner stays until dreamfactoryJobDoneCallback hides it or navigates away.
            showProgressSpinner(true);
        } catch(Exception e) {
          /*  Ignore */
        }
    }

    /**
     * Called when the Cancel button is pressed
     */
    @OnClick(R.id.button_save_cancel_gradient_cancel)
    void onClickCancel() {
        Navigator.redirectToSettings(this);
    }

    /**
     * Show or hide the progress spinner
     * @param onOff true => show the progress spinner and hide the buttons
     */
    void showProgressSpinner(boolean onOff) {
        ProgressSpinnerUtils.showSpinner(this, saveCancelLinearLayout, progressBar, onOff);
    }

    /**
     * Upload a new user
     * @param newUser New user to upload
     * @return true if the new user is valid and the upload was started
     */
    boolean uploadNewUser(User newUser) {
      try {
          if (!isValidNewContact(newUser)) {
              // First name, last name and email must all pass isValidDreamfactoryField.
              Toast.makeText(this, R.string.error_invalid_dreamfactory_field, Toast.LENGTH_LONG).show();
              return false;
          }
          // newContact is set before createNewContact is called.
          App.getInstance().newContact = newUser;
          App.getInstance().pgDreamfactory.createNewContact();
          return true;
      } catch(Exception e) {
          Toast.makeText(this, R.string.new_contact_invalid_new_contact, Toast.LENGTH_LONG).show();
          return false;
      }
    }

    /**
    * Check if a NewContact is valid
    * @param newUser New user
    */
    boolean isValidNewContact(User newUser) {
        return PipeGuardianFieldValidation.isValidDreamfactoryField(newUser.firstName) &&
               PipeGuardianFieldValidation.isValidDreamfactoryField(newUser.lastName) &&
               PipeGuardianFieldValidation.isValidDreamfactoryField(newUser.email);
    }

    /**
     * Upload the users to Dreamfactory
     */
    void uploadUsers() {
        try {
            // App users must be replaced first, because removeDeletedUsersFromUnits compares
            // against App users.
            App.getInstance().users = users;
            removeDeletedUsersFromUnits();
            // Users are sent first, then unit users. An exception in any step skips the steps
            // after it.
            App.getInstance().pgDreamfactory.setUsers();
            App.getInstance().pgDreamfactory.setUnitUsers();
        } catch (Exception e) {
            MyLog.e(classFn("Upload Users") + e);
        }
    }

    /**
     * Remove deleted users from the unitUsers list (and therefore also the corresponding units list)
     */
    private void removeDeletedUsersFromUnits() throws Exception {
        List<UnitUser> unitUsers = App.getInstance().units.getMyUnitUsers();
        ArrayList<UnitUser> newUnitUsers = new ArrayList<>();
        for (UnitUser unitUser : unitUsers) {
            // Owner entries are always kept, whether or not the owner is in the users list.
            if (unitUser.isOwner()) {
                newUnitUsers.add(unitUser);
            }
            else {
                /*  Keep the unit user only if it is still in the list of users  */
                for(User user : App.getInstance().users.people){
                    // break adds each unit user at most once, even when several users share the
                    // email.
                    if (StringUtils.isEqual(unitUser.email, user.email)) {
                        newUnitUsers.add(unitUser);
                        break;
                    }
                }
            }
        }
        App.getInstance().units.setMyUnitUsers(newUnitUsers);
    }

    /**
     * A job has been done - return to the settings page if the users are set ok, otherwise turn off the progress spinner
     * @param job Job that has been done
     */
    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        super.dreamfactoryJobDoneCallback(job);
        // A successful SET_USERS leaves the page. A failed SET_USERS, or any SET_UNIT_USERS
        // completion, hides the spinner so Save can be pressed again.
        if (job == PipeGuardianDreamfactory.Job.SET_USERS && App.getInstance().pgDreamfactory.areUsersSet()) {
            Navigator.redirectToSettings(this);
        } else if (job == PipeGuardianDreamfactory.Job.SET_USERS || job == PipeGuardianDreamfactory.Job.SET_UNIT_USERS) {
            showProgressSpinner(false);
        }
    }
}
