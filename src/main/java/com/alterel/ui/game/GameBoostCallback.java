/*
 * Finishes a game scan started by GameBoostTask. It refreshes the game cache from the results and
 * sets the scan-finished flag, the cache-ready flag and the scan version code. It then stores the
 * new game count, reports the resulting state to the listener if one is set, and clears the
 * manager's boosting flag.
 */
package com.alterel.ui.game;

import com.alterel.func.cache.GameDataCache;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;

import java.util.List;

class GameBoostCallback implements ScanCallback {
    final GameBoostTask task;
    
    GameBoostCallback(GameBoostTask task) {
        this.task = task;
    }
    
    @Override
    public void onItemsReady(List list) {        
        GameBoxManager.refreshGameCache(list);
        
        if (null != list && list.size() > 0) {
            list.clear();
        }           
        AppSettings.getInstance(task.context).setGameScanFinished(true);
        AppSettings.getInstance(task.context).setGameCacheReady(true);
        AppSettings.getInstance(task.context).setScanVersionCode(SecurityAppHelper.getVersionCode(task.context));
        int size = GameDataCache.getInstance().countApps();
        // The count is stored before getCurrentState runs, so the states judge the fresh count.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameCount(size);
        if (task.listener != null) {
            task.listener.onItemRemoved(task.manager.getCurrentState());
        }
        task.manager.boosting = false;
    }

    @Override
    public void onStateChanged(int state) {
    }
}
