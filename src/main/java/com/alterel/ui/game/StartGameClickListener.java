package com.alterel.ui.game;

import android.os.Message;
import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

/**
 * Dismisses the dialog and starts the boost the first time it is clicked.
 */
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
        // The "f" entry is recorded on every click, even when the boost has already started.
        activity.reportHelper.add("f");
        activity.handleStartClick();
        // The boostStarted flag makes the start sequence run at most once per activity.
        if (!activity.boostStarted) {
            activity.boostStarted = true;
            activity.startBoost();
            activity.syncState(activity.boostMode);
            if (activity.contentFragment != null) {
                activity.contentFragment.onBoostStart();
            }
            activity.scanHelper.startScan();
            activity.pendingBoost = false;
            // A zero delay still goes through the handler queue, so message 20010 runs after this
            // click returns.
            Message msg = activity.handler.obtainMessage();
            msg.what = 20010;
            activity.handler.sendMessageDelayed(msg, 0L);
        }
        // Views are refreshed whether or not a boost was started.
        activity.refreshViews();
    }
}
