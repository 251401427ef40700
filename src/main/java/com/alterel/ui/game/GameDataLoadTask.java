/*
 * Marks all cached apps as seen by the game box, flags a pending data refresh, then posts message
 * 20009 carrying the given position two seconds later.
 */
package com.alterel.ui.game;

import android.os.Message;

import com.alterel.func.cache.GameDataCache;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

class GameDataLoadTask implements Runnable {
    final GameBoxActivity activity;
    final int position;

    GameDataLoadTask(GameBoxActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        List apps = GameDataCache.getInstance().getAllApps();
        GameBoxManager.getInstance().markGamesSeen(apps);
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setDataRefreshPending(true);
        // GameBoxHandler treats 20009 as a boost report and reads the position from arg1.
        Message msg = activity.handler.obtainMessage();
        msg.what = 20009;
        msg.arg1 = position;
        activity.handler.sendMessageDelayed(msg, 2000L);
    }
}
