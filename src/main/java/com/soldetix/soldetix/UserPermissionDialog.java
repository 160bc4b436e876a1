package com.soldetix.soldetix;

import android.content.Context;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Dialog for user permission
 *
 */
class UserPermissionDialog extends AppDialog {

    /**
     * Interface which defines user permission dialog listeners
     * onSetPermission(permission) is called when permission is set
     */
    interface DialogListener {
        /**
         * permission is one of the single-letter codes "E", "U" or "F" sent by the click handlers.
         */
        void onSetPermission(String permission);
    }

    /**
     * Listener for dialog events
     */
    private DialogListener listener;

    /**
     * Constructor
     * @param parent Parent context
     */
    UserPermissionDialog(Context parent, DialogListener listener) {
        super(parent);
        this.listener = listener;
        setContentView(R.layout.dialog_user_permission);
    }

    /**
     * Set the selected radio button
     * @param unitUser User
     */
    void setChecked(UnitUser unitUser) {
        // Emergency is checked only when neither user nor full permission is set. When exactly one
        // flag is true, exactly one button ends up checked.
        emergencyButton.setChecked(!unitUser.isUserPermission() && !unitUser.isFullPermission());
        userButton.setChecked(unitUser.isUserPermission());
        fullButton.setChecked(unitUser.isFullPermission());
    }

    /**
     * Emergency user access permission
     */
    @BindView(R.id.radiobutton_user_permission_emergency)
    RadioButton emergencyButton;
    /**
     * The emergency button sends "E", the user button "U" and the full button "F".
     */
    @OnClick(R.id.radiobutton_user_permission_emergency)
    void onClickEmergencyAccess() { onClickPermission("E"); }

    /**
     * User access permission
     */
    @BindView(R.id.radiobutton_user_permission_user)
    RadioButton userButton;
    @OnClick(R.id.radiobutton_user_permission_user)
    void onClickUserAccess() { onClickPermission("U"); }

    /**
     * Full user access permission
     */
    @BindView(R.id.radiobutton_user_permission_full)
    RadioButton fullButton;
    @OnClick(R.id.radiobutton_user_permission_full)
    void onClickFullAccess() { onClickPermission("F"); }

    /**
     * Called when permission is clicked
     */
    private void onClickPermission(String permission) {
        // The listener runs before dismiss. If it throws, or is null, the dialog stays open.
        listener.onSetPermission(permission);
        dismiss();
    }
}
