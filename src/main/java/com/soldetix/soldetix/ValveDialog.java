package com.soldetix.soldetix;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Dialog for turning the valve on/off
 *
 */
class ValveDialog extends AppDialog {

    /**
     * Interface which defines valve dialog listeners
     */
    interface DialogListener {
        /**
         * isValveOff is queried three times on each show.
         */
        boolean isValveOff();
        void onToggleValve();
    }

    /**
     * Listener for dialog events
     */
    private DialogListener listener;

    /**
     * Image and text prompt
     */
    @BindView(R.id.imageview_valve)
    ImageView valveImage;
    @BindView(R.id.textview_valve)
    TextView  valveText;

    /**
     * Constructor
     * @param parent Parent context
     */
    ValveDialog(Context parent, DialogListener listener) {
        super(parent);
        this.listener = listener;
        setContentView(R.layout.dialog_valve);
    }

    /**
     * Show the dialog
     */
    @Override
    public void show() {
        // The image and text are refreshed on every show, because the valve state can change
        // between showings.
        setImage();
        setText();
        super.show();
    }

    /**
     * Set the valve image
     */
    private void setImage() {
        // The image shows the state the valve will be switched to: valve_on while it is currently
        // off.
        int resource = listener.isValveOff() ? R.drawable.valve_on : R.drawable.valve_off;
        valveImage.setImageResource(resource);
    }

    /**
     * Set the valve text
     */
    private void setText() {
        int text = listener.isValveOff() ? R.string.valve_turn_on : R.string.valve_turn_off;
        valveText.setText(text);
        // Colours are resolved from the App context, not from the dialog's context.
        int green = ContextCompat.getColor(App.getContext(), R.color.teal);
        int red = ContextCompat.getColor(App.getContext(), R.color.dark_red);
        // Teal is used when the action turns the valve on, dark red when it turns it off.
        int color = listener.isValveOff() ? green : red;
        valveText.setTextColor(color);
    }

    /**
     * Close the dialog and toggle the valve
     */
    @OnClick(R.id.button_valve_yes)
    void onClickYes() {
        // Dismiss comes before the toggle, so the callback runs with the dialog already closed.
        dismiss();
        listener.onToggleValve();
    }

    /**
     * Close the dialog
     */
    @OnClick(R.id.button_valve_no)
    void onClickNo() {
        // cancel, unlike dismiss, also fires any cancel listener set on the dialog.
        cancel();
    }
}
