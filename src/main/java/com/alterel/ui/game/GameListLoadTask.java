/*
 * Starts the game boost scan with itself as the listener. When the scan reports a removed item, it
 * refreshes the activity's content page on the UI thread. It keeps the activity it was built with
 * and reads contentFragment only when the refresh runs.
 */
package com.alterel.ui.game;

import com.alterel.ui.boost.BoostItem;
import com.alterel.ui.boost.BoostItemListener;

/**
 * Looks for the installed games when the game box opens (GameBoostManager scans only once), then
 * has the content page load the list again with what was found.
 */
class GameListLoadTask implements Runnable, BoostItemListener {
    final GameBoxActivity activity;

    GameListLoadTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // boost reports back through this listener. onReset and onItemAdded ignore their events.
        GameBoostManager.getInstance().boost(this);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onItemAdded(BoostItem item) {
    }

    /** Told when the scan is over (or was done before). */
    @Override
    public void onItemRemoved(BoostItem item) {
        // The callback's thread is not known, so the refresh is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may be finishing or the fragment detached by the time the scan
                // ends. In that case the refresh is skipped.
                if (!activity.isFinishing() && activity.contentFragment != null
                        && activity.contentFragment.isAdded()) {
                    activity.contentFragment.refreshData();
                }
            }
        });
    }
}
