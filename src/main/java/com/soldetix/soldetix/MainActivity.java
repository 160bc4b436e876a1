/*
 * Launcher activity: duplicate launches finish at once; otherwise saved user data triggers a
 * downloads fetch and the finished job routes to the main screen or login.
 */
package com.soldetix.soldetix;

import android.os.Bundle;

public class MainActivity extends DreamfactoryAppActivity {

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Not being task root means the app's task already runs, so this copy closes instead of
    // stacking a second one.
    if (!isTaskRoot()) {
      finish();
      return;
    }
    setContentView(R.layout.activity_main);
    if (App.getInstance().readNvmUserData()) {
      App.getInstance().pgDreamfactory.getDownloads();
    } else {
      Navigator.redirectToLogin(this);
    }
  }

  @Override
  public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
    super.dreamfactoryJobDoneCallback(job);
    // Another redirect has already happened, so this callback must not navigate again.
    if (Navigator.didRedirect()) return;
    if (App.getInstance().pgDreamfactory.hasGotDownloads()) {
      Navigator.redirectOnLogin(this);
    } else {
      Navigator.redirectToLogin(this);
    }
  }
}
