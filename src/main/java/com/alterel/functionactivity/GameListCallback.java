/*
 * Receives the result of the scan that DelayedRefreshTask started. It stores the list in the game
 * cache, records the game count on the activity, and marks in AppSettings that games were scanned
 * and boost was initialized, together with the app's version code. It then sends message 2 to the
 * activity's handler, which reloads the games.
 */
package com.alterel.functionactivity;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.ScanCallback;
import com.ixvatra.security.SecurityAppHelper;

import java.util.List;

class GameListCallback
    implements ScanCallback
{


    GameListCallback(DelayedRefreshTask delayedrefreshtask)
    {
                    parent = delayedrefreshtask;
    }

          final DelayedRefreshTask parent;

           @Override
           public void onItemsReady(List list)
               {
                   GameBoxManager.refreshGameCache(list);
        if(list != null && list.size() > 0)
        {
            parent.activity.gameCount = list.size();
            // Cleared only after gameCount has recorded its size; a null or empty list leaves
            // gameCount unchanged.
            list.clear();
        }
        AppSettings.getInstance(parent.activity.context).setGamesScanned(true);
        AppSettings.getInstance(parent.activity.context).setGameBoostInited(true);
        AppSettings.getInstance(parent.activity.context).setGameScanVersion(SecurityAppHelper.getVersionCode(parent.activity.getApplicationContext()));
        // Keep the scan visible for at least three seconds
        if(System.currentTimeMillis() - parent.activity.startTime > 3000L)
            parent.activity.handler.sendEmptyMessage(2);
        else
            parent.activity.handler.sendEmptyMessageDelayed(2, 3000L - (System.currentTimeMillis() - parent.activity.startTime));
               }

           @Override
           public void onStateChanged(int i)
               {
               }
}
