/*
 * Background load of the game list for GameManagerActivity. The source comes from AppSettings:
 * boosted apps when game boost is enabled, all cached apps when games were scanned, and nothing
 * otherwise. It sets headerState, gameCount and resultCount, sorts a non-empty list by priority,
 * and posts it as message 1 to the handler, which fills the grid. A copy taken before sorting goes
 * to takeTopGame.
 */
package com.alterel.functionactivity;

import android.os.Message;

import com.alterel.func.cache.GameDataCache;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoostManager;
import com.alterel.ui.game.GameBoxManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

class GameLoadTask
    implements Runnable
{

    GameLoadTask(GameManagerActivity activity)
    {
                    this.activity = activity;
    }

    public void run()
    {
        // Starts empty so that the not-scanned branch still yields a list.
        List list = new ArrayList();
        if(AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled())
        {
            list = GameDataCache.getInstance().getBoostedApps();
            if(list != null && list.size() > 0)
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setBoostedGameCount(list.size());
            activity.headerState = 0;
        } else
        if(AppSettings.getInstance(MoSecurityApplication.getInstance()).hasScannedGames())
        {
            list = GameDataCache.getInstance().getAllApps();
            activity.headerState = 1;
        } else
        {
            activity.headerState = 1;
        }
        if(list != null)
        {
            activity.gameCount = list.size();
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameCount(activity.gameCount);
            // With no games, resultCount keeps its previous value.
            if(activity.gameCount > 0)
                activity.resultCount = GameBoostManager.getBoostPercent();
        }
        // A null from the cache is replaced, so checkAutoScan and the later steps get a list.
        if(list == null)
            list = new ArrayList();
        activity.checkAutoScan(list);
        // Copied before sorting and before posting, because the handler may clear the posted list
        // after moving it into boostList; takeTopGame therefore gets the entries in cache order.
        ArrayList arraylist = new ArrayList();
        arraylist.addAll(list);
        if(activity.gameCount > 0)
            list = GameBoxManager.getInstance().sortWithPriority(list, activity.pendingPackages);
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = list;
        activity.handler.sendMessage(message);
        GameBoxManager.getInstance().takeTopGame(arraylist);
    }

        final GameManagerActivity activity;
}
