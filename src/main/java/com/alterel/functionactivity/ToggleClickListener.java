/*
 * Click listener that reads whether the AppSettings option is enabled and stores the opposite, so
 * each click flips the setting.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.prefs.AppSettings;

/**
 * Click listener that toggles a setting stored in AppSettings.
 */
class ToggleClickListener implements View.OnClickListener {
    final AppAPKActivity activity;

    ToggleClickListener(AppAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppSettings.getInstance(activity).setOptionEnabled(!AppSettings.getInstance(activity).isOptionEnabled(activity));
    }
}
