/*
 * Dialog button listener that empties the activity's uninstalledList and failedList and changes
 * nothing else.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

class ClearListsListener implements DialogInterface.OnClickListener {
    final UninstallFreezeListActivity activity;

    ClearListsListener(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uninstalledList.clear();
        activity.failedList.clear();
    }
}
