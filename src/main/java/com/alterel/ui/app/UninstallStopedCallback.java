/*
 * Action callback for the stopped-apps list: clicking an app removes it from the list and
 * force-stops it, and deleting one can set the activity's advRefreshed flag.
 */
package com.alterel.ui.app;

import com.alterel.common.CommonUtils;
import com.alterel.ui.process.IgnoreListStore;

import java.util.ArrayList;

class UninstallStopedCallback implements UninstallStopedActionListener {
    final UninstallStopedListActivity activity;

    UninstallStopedCallback(UninstallStopedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClicked(int position) {
    }

    /**
     * The entry leaves the adapter before the package is stopped; a watch then starts for it with
     * both flags false and this activity class, and the floating guide is hidden.
     */
    @Override
    public void onAppClicked(FreezeAppInfo info) {
        this.activity.adapter.removeItem(info.getPackageName());
        CommonUtils.forceStopPackage(this.activity.getBaseContext(), info.getPackageName());
        WatchManager.getInstance().startWatch(info.getPackageName(), false, false, UninstallStopedListActivity.class);
        FloatGuideWindow.getInstance().hideGuide();
        if (info.getPreinstallInfo() != null) {
        }
    }

    @Override
    public void onAppDeleted(FreezeAppInfo info) {
        // Null ignore-list entries are skipped; a match sets advRefreshed, and delete does nothing
        // else.
        for (String ignorepkg : (ArrayList<String>) IgnoreListStore.getInstance().getIgnoreList()) {
            if (ignorepkg != null && ignorepkg.equals(info.getPackageName())) {
                this.activity.advRefreshed = true;
            }
        }
    }
}
