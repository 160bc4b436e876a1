/*
 * Connects an AlarmContactsActivity to its layout. It fills the activity's view fields from the
 * layout and attaches debounced click listeners that call the activity's six handler methods. It
 * also loads two string resources into the activity. Each view that has a listener is also kept in
 * a field of its own, so that unbind can detach that listener. unbind nulls the activity's view
 * fields and clears the listeners; it works once, because target is set to null on the first call.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmContactsActivity_ViewBinding implements Unbinder {
  private AlarmContactsActivity target;

  /**
   * Keeps the view whose listener calls onClickCallPlumber, so unbind can remove that listener.
   * The other view fields below do the same for their own handlers.
   */
  private View view2131296496;

  private View view2131296497;

  private View view2131296347;

  private View view2131296348;

  private View view2131296346;

  private View view2131296349;

  public AlarmContactsActivity_ViewBinding(AlarmContactsActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmContactsActivity_ViewBinding(final AlarmContactsActivity target, View source) {
    this.target = target;

    View view;
    target.smallAlarmBells = Utils.findRequiredViewAsType(source, R.id.imagebutton_alarm_contacts_small_bells, "field 'smallAlarmBells'", ImageButton.class);
    target.alarmBells = Utils.findRequiredViewAsType(source, R.id.imagebutton_alarm_contacts_bells, "field 'alarmBells'", ImageButton.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_alarm_contacts_title, "field 'titleText'", TextView.class);
    target.subtitle1Text = Utils.findRequiredViewAsType(source, R.id.textview_alarm_contacts_subtitle1, "field 'subtitle1Text'", TextView.class);
    target.subtitle2Text = Utils.findRequiredViewAsType(source, R.id.textview_alarm_contacts_subtitle2, "field 'subtitle2Text'", TextView.class);
    // The view is looked up once and then used twice: cast into the activity's field, and given a
    // listener. The quoted text only appears in the exception thrown when the view is missing or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.imageview_alarm_contacts_call_plumber, "field 'plumberImage' and method 'onClickCallPlumber'");
    target.plumberImage = Utils.castView(view, R.id.imageview_alarm_contacts_call_plumber, "field 'plumberImage'", ImageView.class);
    view2131296496 = view;
    // A debouncing listener ignores a rapid repeat click, so a double tap reaches the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallPlumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_alarm_contacts_set_valve, "field 'valveImage' and method 'onClickSetValve'");
    target.valveImage = Utils.castView(view, R.id.imageview_alarm_contacts_set_valve, "field 'valveImage'", ImageView.class);
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetValve();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_alarm_contacts, "field 'recyclerView'", RecyclerView.class);
    // This button needs only a handler and has no field on the activity, so it is found but not
    // cast.
    view = Utils.findRequiredView(source, R.id.button_alarm_contacts_cant_get_it, "method 'onClickCantGetIt'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCantGetIt();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_alarm_contacts_ill_get_it, "method 'onClickIllGetIt'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIllGetIt();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_alarm_contacts_cancel_alarm, "method 'onClickCancelAlarm'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_alarm_contacts_more_info, "method 'onClickMoreInfo'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreInfo();
      }
    });

    // Strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.SPACE_OPEN_PARENTHESIS = resources.getString(R.string.space_open_parenthesis);
    target.CLOSE_PARENTHESIS = resources.getString(R.string.close_parenthesis);
  }

  @Override
  public void unbind() {
    AlarmContactsActivity target = this.target;
    // A second unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallAlarmBells = null;
    target.alarmBells = null;
    target.titleText = null;
    target.subtitle1Text = null;
    target.subtitle2Text = null;
    target.plumberImage = null;
    target.valveImage = null;
    target.recyclerView = null;

    // Clearing the listeners drops the anonymous listeners. Each of them captured target, so this
    // stops the views from holding on to the activity.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
