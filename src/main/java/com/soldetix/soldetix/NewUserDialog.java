/*
 * Dialog that collects a first name, last name and email, empties them every time it is shown, and
 * on Save passes them to the listener given at construction as a JSON object keyed by Person's
 * field names.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.json.JSONObject;

class NewUserDialog extends AppDialog {

    private DialogListener listener;

    @BindView(R.id.edittext_new_user_first_name) TextView firstNameText;
    @BindView(R.id.edittext_new_user_last_name) TextView lastNameText;
    @BindView(R.id.edittext_new_user_email) TextView emailText;

    interface DialogListener {
        void onCreateUser(JSONObject user);
    }

    NewUserDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_new_user);
    }

    @Override
    public void show() {
        // clear old data
        firstNameText.setText("");
        lastNameText.setText("");
        emailText.setText("");
        super.show();
    }

    @OnClick(R.id.button_new_user_save)
    void onClickSave() {
        try {
            String firstName = firstNameText.getText().toString();
            String lastName = lastNameText.getText().toString();
            String email = emailText.getText().toString();
            // Values are passed as typed, with no validation in this dialog.
            JSONObject newUser = new JSONObject()
                    .put(Person.FIRST_NAME, firstName)
                    .put(Person.LAST_NAME, lastName)
                    .put(Person.EMAIL, email);
            listener.onCreateUser(newUser);
        }
        catch (Exception ignored) {
        }
        // Dismisses whether or not building the object or the listener call threw.
        dismiss();
    }

    @OnClick(R.id.button_new_user_cancel)
    void onClickCancel() {
        dismiss();
    }
}
