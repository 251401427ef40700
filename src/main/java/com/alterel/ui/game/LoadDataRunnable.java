/*
 * Loads the game list on a worker thread and hands it to the UI. It reads either the boosted apps
 * or all apps from the cache, reorders a non-empty list by the saved package order, and keeps a
 * copy in fragment.itemList. It then sends the list, or an empty list if it is null, as
 * REFRESH_UI, and reports the battery switch state.
 */
package com.alterel.ui.game;

import android.os.Message;

import com.alterel.func.cache.GameDataCache;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

class LoadDataRunnable implements Runnable {
    final GameBoxContentFragment fragment;

    LoadDataRunnable(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List list;

        // The same setting decides in ContentHandler whether each refresh triggers another load.
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isBoostedFilterEnabled()) {
            list = GameDataCache.getInstance().getBoostedApps(false);
        } else {
            list = GameDataCache.getInstance().getAllApps(false);
        }

        if (fragment.isVisibleFlag) {
            fragment.isVisibleFlag = false;
        }

        // Ordering by saved priority runs only for a non-empty list.
        if (list != null && list.size() > 0) {

            List packages = GameBoxManager.getInstance().loadSortedPackages();
            list = GameBoxManager.getInstance().sortWithPriority(list, packages);
        }

        if (list != null) {
            // A separate copy, so the fragment's list and the list in the message are different
            // objects.
            fragment.itemList = new ArrayList(list);
        }

        // An empty list stands in for null, so the handler can call size() and show an empty grid.
        if (list == null) {
            list = new ArrayList(0);
        }
        Message message = fragment.uiHandler.obtainMessage();
        message.what = ContentHandler.REFRESH_UI;
        message.obj = list;
        fragment.uiHandler.sendMessage(message);
        GameReport.reportBatterySwitch(fragment.getActivity());
    }
}
