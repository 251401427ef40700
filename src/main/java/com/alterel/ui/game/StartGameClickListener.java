/*
 * Start button of the boost dialog. It closes the dialog, records mark "f" and reports stats. On
 * the first press, it enables game boost, reloads the list, starts scanning and queues title
 * update 20010. The title is refreshed on every press.
 */
package com.alterel.ui.game;

import android.os.Message;
import android.view.View;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.dialog.DialogBuilder;
import com.ixvatra.security.MoSecurityApplication;

class StartGameClickListener implements View.OnClickListener {
    final GameBoxActivity activity;
    final DialogBuilder dialog;

    StartGameClickListener(GameBoxActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.trackedSet.add("f");
        activity.reportCurrentStats();
        // The boost switch state makes the start sequence run at most once per activity.
        if (!activity.autostartStats) {
            activity.autostartStats = true;
            // Enabled state is stored in application settings as well as in the activity flag.
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(true);
            if (activity.contentFragment != null) {
                activity.contentFragment.reloadData();
            }
            activity.scanHelper.startScan();
            activity.speedupShown = false;
            Message msg = activity.gameBoxHandler.obtainMessage();
            msg.what = 20010;
            // A zero delay still defers the title update until this click returns, and
            // GameBoxHandler checks autostartStats, set above, before acting.
            activity.gameBoxHandler.sendMessageDelayed(msg, 0L);
        }
        activity.refreshTitle();
    }
}
