/*
 * Receives the game scan result started by GameCheckRunnable. It passes the list to
 * GameBoxManager's cache, empties the list, and then records three settings: that the scan ran,
 * that the game list changed, and the app version code it ran under. PermanentService compares
 * that stored version with the current one at start to decide whether to queue another scan.
 */
package com.alterel.service;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.ScanCallback;
import com.ixvatra.security.SecurityAppHelper;

import java.util.List;

class GameCheckCallback implements ScanCallback {


    final GameCheckRunnable owner;

    GameCheckCallback(GameCheckRunnable r) {
        super();
        owner = r;
    }

    @Override
    public void onItemsReady(List result) {
        GameBoxManager.refreshGameCache(result);

        // The list is cleared only after the cache refresh has been given it; a null or empty
        // result skips the clear, but the settings below are still written.
        if (result != null) {
            if (!result.isEmpty()) {
                result.clear();
            }
        }
        AppSettings.getInstance(owner.service).setGameScanDone(true);
        AppSettings.getInstance(owner.service).setGameListUpdated(true);
        // Once this version is stored, later starts with the same version code skip the delayed
        // game scan.
        AppSettings.getInstance(owner.service).setGameScanVersion(
                SecurityAppHelper.getVersionCode(owner.service.getApplicationContext()));
    }

    @Override
    public void onStateChanged(int state) {
    }
}
