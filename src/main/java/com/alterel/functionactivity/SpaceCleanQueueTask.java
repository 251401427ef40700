/*
 * Moves one pending junk adapter from the activity's cached list into the running clean on each
 * run, guarded by the pendingDelete flag.
 */
package com.alterel.functionactivity;

import com.alterel.lite.R;
import com.alterel.ui.space.newitem.JunkItemAdapter;

/**
 * queue task moves pending task to real cleanup task
 *
 *
 */
class SpaceCleanQueueTask implements Runnable {
    
    final SpaceManagerActivity activity;
    
    SpaceCleanQueueTask(final SpaceManagerActivity managerActivity) {
        activity = managerActivity;
    }
    
    public void run() {
        // pendingDelete is set below and stops a second item from starting, so later runs do
        // nothing until it is cleared.
        if (activity.pendingDelete) {
            // there is something in processing
            return;
        }
        // Refreshes instead when scanning has stopped and either the queue is empty or at least
        // two items have already been started.
        if (!activity.scanner.isLoading() && (activity.cachedList.size() == 0 || activity.progressCount >= 2)) {
            // nothing left to clean
            activity.scheduleRefresh();
        } else if (activity.cachedList.size() > 0) {
            // still has pending work
            final JunkItemAdapter adapter = activity.cachedList.get(0);
            activity.cachedList.remove(0);
            // Paths are taken in the same order as the adapters, and the next one, if any, is
            // shown under the cleaning title.
            if (activity.cachedPaths.size() > 0) {
                String pathToClean = activity.cachedPaths.remove(0);
                activity.scanPathLayout.setText(activity.activity.getString(R.string.junk_cleaning_title), pathToClean);
            }
            activity.pendingDelete = true;
            activity.progressCount ++;
            activity.tempList.add(adapter);
            // The progress bar advances by one for each item started.
            activity.scanProgress.setProgress(activity.scanProgress.getProgress() + 1);
            activity.scanHandler.sendMessage(activity.scanHandler.obtainMessage(39, 0, -1));
        }
    }
}
