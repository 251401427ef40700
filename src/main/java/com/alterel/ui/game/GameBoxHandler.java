/*
 * Handler for the game box activity, bound to the creating thread's looper, that reaches the
 * activity only through a weak reference so queued messages don't keep it alive. Code 27 refreshes
 * the app info cache, 28 queues the auto scan task on the background thread when allowed, 20009
 * reports a boost, 20010 updates the title, and 20012 shows the check status.
 */
package com.alterel.ui.game;

import android.os.Handler;
import android.os.Message;

import com.alterel.util.AppInfoCacheMgr;
import com.alterel.watcher.BackgroundThread;

import java.lang.ref.WeakReference;

class GameBoxHandler extends Handler {
    private final WeakReference activityRef;

    public GameBoxHandler(GameBoxActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        GameBoxActivity act = (GameBoxActivity) activityRef.get();
        // Messages arriving after the activity is collected or while it is finishing are dropped.
        if (act != null && !act.isFinishing()) {
            switch (message.what) {
                case 27:
                    AppInfoCacheMgr.getInstance().refresh();
                    break;
                case 28:
                    if (AutoScanScheduler.shouldAutoScan()) {
                        BackgroundThread.postTask(AutoScanScheduler.getInstance().getTask());
                        break;
                    }
                    break;
                case 20009:
                    // arg1 carries the list position set by GameDataLoadTask, mapped here to a
                    // report id.
                    GameReport.reportBoost(GameBoxManager.mapToReportId(message.arg1));
                    break;
                case 20010:
                    // StartGameClickListener sets this flag before sending 20010, so the title
                    // changes only once the boost is on.
                    if (act.autostartStats) {
                        act.titleLayout.updateTitleByType(3);
                        break;
                    }
                    break;
                case 20012:
                    act.titleLayout.setShowGameStatusFragmentAfterOptimized(false);
                    // The check status is shown only while the switcher displays child 0.
                    if (act.animationController.getDisplayedChild() == 0) {
                        act.showCheckStatus();
                        break;
                    }
                    break;
            }
        }
    }
}
