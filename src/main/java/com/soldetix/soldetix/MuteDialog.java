/*
 * Shows a dialog with a number field and a unit spinner for choosing how long to mute, and reports
 * every decision through DialogListener. The listener supplies the initial value and unit when
 * shown, converts the number and input filters whenever the unit changes, and receives the raw
 * text and unit on Mute or a cancel call.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

/** Dialog for choosing how long to mute.
*/
class MuteDialog extends AppDialog {

  @BindView(R.id.edittext_dialog_mute_time) EditText timeEditText;
  @BindView(R.id.spinner_dialog_mute_time_unit) Spinner unitSpinner;

  private Context context;
  private List<String> unitNames;
  private DialogListener listener;

  public interface DialogListener {
    String newTimeTextOnNewUnit(String oldTimeText, String newUnit);
    InputFilter[] newTimeFiltersOnNewUnit();
    int getMuteTimeIntervals();
    String getMuteTimeUnit();
    void onMuted(String time, String unit);
    void onCanceled();
  }

  /**
   * The bound views are used right after setContentView, so bindings must be in place by then.
   * unitNames supplies the spinner's unit entries.
   */
  MuteDialog(Context context, List<String> unitNames, DialogListener muteDialogListener) {
    super(context);
    this.context = context;
    this.unitNames = unitNames;
    listener = muteDialogListener;
    setContentView(R.layout.dialog_mute);
    // The spinner lists unitNames in the given order; the selected item is read back as a String.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(
        context, android.R.layout.simple_spinner_dropdown_item, unitNames);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unitSpinner.setAdapter(adapter);
    unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The current text is passed with the new unit so the listener can convert it, e.g.
        // between minutes and hours.
        String newText = listener.newTimeTextOnNewUnit(
            timeTextString(), unitSpinnerSelectedItem());
        // Old filters are cleared first so a length or value limit meant for the previous unit
        // cannot cut off the converted text.
        timeEditText.setFilters(new InputFilter[0]);
        timeEditText.setText(newText);
        InputFilter[] newFilters = listener.newTimeFiltersOnNewUnit();
        // A null result leaves the field without filters.
        if (newFilters != null)
          timeEditText.setFilters(newFilters);
      }
      @Override public void onNothingSelected(AdapterView<?> parent) {}
    });
  }

  private String timeTextString() {
    return timeEditText.getText().toString();
  }

  private String unitSpinnerSelectedItem() {
    return (String) unitSpinner.getSelectedItem();
  }

  @Override
  public void show() {
    // Text is written before the unit is selected, so a selection callback triggered by
    // setTimeUnit converts the listener's value rather than stale text.
    setTimeText();
    setTimeUnit();
    super.show();
  }

  private void setTimeText() {
    String timeText = "" + listener.getMuteTimeIntervals();
    timeEditText.setText(timeText);
  }

  private void setTimeUnit() {
    String timeUnit = listener.getMuteTimeUnit();
    int index = SpinnerUtils.getSpinnerIndex(unitSpinner, timeUnit);
    unitSpinner.setSelection(index);
  }

  @OnClick(R.id.button_dialog_mute_mute)
  void onClickMute() {
    // The text is passed unparsed, so the listener must handle empty or invalid input.
    listener.onMuted(timeTextString(), unitSpinnerSelectedItem());
    dismiss();
  }

  @OnClick(R.id.button_dialog_mute_cancel)
  void onClickCancel() {
    listener.onCanceled();
    dismiss();
  }

}
