/*
 * Swaps a content view and a progress spinner with a short cross-fade. When show is true the
 * content fades out and the spinner fades in; otherwise the reverse happens.
 */
package com.soldetix.soldetix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

class ProgressSpinnerUtils {

    static void showSpinner(Activity activity, final View noProgress, final View progressSpinner, final boolean show) {
        // The fade duration comes from the platform's short animation time.
        int shortAnimTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set before each fade and set again in onAnimationEnd, so each view ends in
        // the state that matches show.
        noProgress.setVisibility(show ? View.GONE : View.VISIBLE);
        noProgress.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                noProgress.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
        progressSpinner.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

}
