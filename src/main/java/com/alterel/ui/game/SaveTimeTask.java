/*
 * Stores the current wall-clock time in milliseconds as the timestamp in the activity's
 * preferences.
 */
package com.alterel.ui.game;

import com.alterel.prefs.AppPreferences;

class SaveTimeTask implements Runnable {
    final GameBoxActivity activity;

    SaveTimeTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppPreferences.getInstance(activity).setTimestamp(System.currentTimeMillis());
    }
}
