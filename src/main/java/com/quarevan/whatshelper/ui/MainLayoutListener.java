/*
 * Runs once after the main layout first lays out. It shows the upgrade information to users who
 * have a "help_shown" key and have not yet seen it. Otherwise it offers the rating dialog when
 * rating is allowed and the stored "askWhen" time has passed.
 */
package com.quarevan.whatshelper.ui;

import android.view.ViewTreeObserver;

import app.feedback.RatingDialogFragment;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;
    final MultiProcessPreferences.Reader preferences;

    MainLayoutListener(MainActivity activity, MultiProcessPreferences.Reader preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so the listener removes itself first in order
        // to act only once.
        activity.binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if(preferences.hasKey("help_shown") && !preferences.getBoolean("upgrade_info1", false)) {
            MultiProcessPreferences.Writer writer = preferences.writer();
            // The flag is written before the upgrade info is shown, so the info appears only once.
            writer.putBoolean("upgrade_info1", true);
            writer.apply2();
            activity.showUpgradeInfo();

        } else if(preferences.getBoolean("canAskRating", false)) {
            final long now = System.currentTimeMillis();
            // without a stored "askWhen" the default lies in the future, so no dialog is shown
            if(preferences.getLong("askWhen", now + 10000) < now) {
                RatingDialogFragment
                        .newInstance(activity.getResources().getColor(R.color.colorPrimary))
                        .show(activity.getSupportFragmentManager(), "rating");
            }
        }
    }
}
