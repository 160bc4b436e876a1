/*
 * Base activity for screens that show cloud data. On each resume it may start today's downloads,
 * then either redirects through Navigator or makes itself the cloud job callback and refreshes
 * through updatePage. A finished download calls updatePage again. The gotDownloads and gotUnit
 * checks show a short toast and return false when data or a current unit is missing.
 */
package com.soldetix.soldetix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

// Skips the server downloads on the first resume after the activity is created or after back is
// pressed (e.g. re-orienting the screen), and downloads on later resumes such as maximizing the app.

@SuppressLint("Registered")
public class DreamfactoryAppActivity extends AppActivity implements PipeGuardianDreamfactory.JobDoneCallBack {

  /**
   * Static, so the skip flag is shared by every instance of this class and its subclasses; the
   * next resume of any of them uses it up.
   */
  private static boolean isDisableDownloads;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    isDisableDownloads = true;
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs before the redirect check, so the skip flag is cleared even when this page redirects
    // away.
    startDownloadsOnMaximizingApp();

    if (Navigator.redirectOnEvent(this)) return;

    App.getInstance().pgDreamfactory.setJobDoneCallback(this);
    updatePage();
  }

  void startDownloadsOnMaximizingApp() {
    if (isDisableDownloads) {
      isDisableDownloads = false;
      return;
    }

    App.getInstance().pgDreamfactory.getTodaysDownloads();
  }

  @Override
  public void onBackPressed() {
    isDisableDownloads = true;

    super.onBackPressed();
  }

  /**
   * Downloads are checked first and the check stops at the first miss, so at most one toast
   * appears.
   */
  boolean gotDownloadsAndUnit() {
    if (!gotDownloads()) return false;

    return gotUnit();
  }

  boolean gotDownloads() {
    if (!App.getInstance().pgDreamfactory.hasGotDownloads()) {
      Toast.makeText(this, R.string.dreamfactory_no_data_to_modify, Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  boolean gotUnit() {
    if (App.getInstance().currentUnit == null) {
      Toast.makeText(this, R.string.navigate_no_unit_selected, Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  @Override
  public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
    App.getInstance().pgDreamfactory.defaultJobDoneCallback(this, job);
  }

  @Override
  public void refreshPageOnDreamfactoryDownload() {
    updatePage();
  }

  /**
   * A hook for subclasses, called on resume and after each cloud download; it does nothing here.
   */
  void updatePage() {
  }
}
