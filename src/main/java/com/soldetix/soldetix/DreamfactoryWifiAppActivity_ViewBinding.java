/*
 * Loads the five manual-connect strings of DreamfactoryWifiAppActivity from resources. All three
 * constructors lead to the Context one, and unbind has nothing to clear because only strings are
 * bound.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

@SuppressWarnings("All")
public class DreamfactoryWifiAppActivity_ViewBinding implements Unbinder {
  public DreamfactoryWifiAppActivity_ViewBinding(DreamfactoryWifiAppActivity target) {
    // The activity is itself a Context, so it is passed as both target and string source.
    this(target, target);
  }

  @Deprecated
  public DreamfactoryWifiAppActivity_ViewBinding(DreamfactoryWifiAppActivity target, View source) {
    // This form uses only the view's context, to load the same strings.
    this(target, source.getContext());
  }

  public DreamfactoryWifiAppActivity_ViewBinding(DreamfactoryWifiAppActivity target, Context context) {
    Resources res = context.getResources();
    target.MANUAL_CONNECT_STEP_1 = res.getString(R.string.manual_connect_step_1);
    target.MANUAL_CONNECT_STEP_2 = res.getString(R.string.manual_connect_step_2);
    target.MANUAL_CONNECT_STEP_2B = res.getString(R.string.manual_connect_step_2b);
    target.MANUAL_CONNECT_STEP_3 = res.getString(R.string.manual_connect_step_3);
    target.MANUAL_CONNECT_STEP_LINE_TERM = res.getString(R.string.manual_connect_step_line_term);
  }

  @Override
  public void unbind() {
  }
}
