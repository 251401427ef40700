/*
 * Runs when the main activity's action fires: it builds the menu if needed, shows it as a popup if
 * one exists, then saves the app settings.
 */
package com.alterel.ui.process;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.main.ActionListener;

class ActivityStateCallback implements ActionListener {
    final ProcessManagerActivity activity;

    ActivityStateCallback(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.ensureMenu();
        // ensureMenu may still leave menuPopup null, so the popup is shown only when one was
        // built.
        if(this.activity.menuPopup != null) {
            this.activity.showPopupWindow(this.activity.menuPopup);
        }

        // Settings are saved whether or not a popup was shown.
        AppSettings.getInstance(this.activity.getApplicationContext()).save();
    }
}
