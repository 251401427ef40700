/*
 * Receives game scan results, refreshes GameBoxManager's game cache with them, and records the
 * current time as the last scan time when the state is 1.
 */
package com.alterel.ui.game;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

class GameScanCallback implements ScanCallback {
    final AutoScanTask owner;
    GameScanCallback(AutoScanTask scanTask) {
        owner = scanTask;
    }


    @Override
    public void onItemsReady(List taskModels) {
        GameBoxManager.refreshGameCache(taskModels);

        // The list is cleared after the refresh, so any reference refreshGameCache kept to this
        // list object now sees it empty.
        if (taskModels != null && !taskModels.isEmpty()) {
            taskModels.clear();
        }

    }

    @Override
    public void onStateChanged(int state) {
        // Only state 1 updates the last scan time; other states are ignored.
        if (state == 1) {
            AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setLastScanTime(System.currentTimeMillis());
        }
    }
}
