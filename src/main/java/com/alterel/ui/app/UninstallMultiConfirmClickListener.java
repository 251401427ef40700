/*
 * Confirm click handler that closes the menu popup, hides storage info for the current list type,
 * finishes the activity with RESULT_OK and sends a BrowserMgrReport.
 */
package com.alterel.ui.app;

import android.app.Activity;
import android.view.View;

import com.alterel.functionactivity.stat.BrowserMgrReport;
import com.drarivik.cleaner.adapter.UninstallStorageLayout;

class UninstallMultiConfirmClickListener implements View.OnClickListener {
    final UninstallMultiAppActivity activity;

    UninstallMultiConfirmClickListener(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Setting menuPopup to null makes later clicks do nothing; list type 0 reports rtype 1 and
        // any other type reports rtype 2.
        if (this.activity.menuPopup != null) {
            this.activity.menuPopup.dismiss();
            this.activity.menuPopup = null;
            UninstallStorageLayout.setNotShowStorageByType(this.activity.listType);
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            if (this.activity.listType == 0) {
                new BrowserMgrReport().setEntrance(3).setRtype(1).report();
            } else {
                new BrowserMgrReport().setEntrance(3).setRtype(2).report();
            }
        }
    }
}
