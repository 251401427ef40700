/*
 * Handles the confirm button of the main space dialog. It closes the dialog, opens the space
 * manager, and reports click value 2.
 */
package com.ixvatra.security.main;

import android.view.View;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.ui.process.MainDialogStat;

// Dialog click listener for space manager
class SpaceManagerDialogClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    SpaceManagerDialogClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.spaceDialog != null) {
            this.activity.spaceDialog.dismiss();
            this.activity.spaceDialog = null;
        }
        // Unlike the dismiss handler, the space manager opens and the stat is reported even when
        // the dialog was already gone.
        SpaceManagerActivity.start(this.activity, 102, 1);
        MainDialogStat.create().setDclick(2).report();
    }
}
