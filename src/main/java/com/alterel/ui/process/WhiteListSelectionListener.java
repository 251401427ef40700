/*
 * Turns scan results for the whitelist screen into message 2 on the activity's itemHandler,
 * carrying the list to display. Event 1 posts only the whitelisted items unless pendingRefresh is
 * set. Event 3 posts the whitelisted items followed by scanned processes whose package is not
 * whitelisted, and sets pendingRefresh when that list is non-empty. Per-process, finish and event
 * 2 callbacks do nothing.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessModel;
import com.alterel.process.scan.ScanResultListener;
import com.alterel.settings.WhiteListManager;

import java.util.ArrayList;
import java.util.List;

class WhiteListSelectionListener implements ScanResultListener {
    final ProcessWhiteListActivity activity;

    WhiteListSelectionListener(ProcessWhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessFound(final ProcessModel process) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProcessesReady(final List processes,
                                 final int eventType) {
        // A null list ignores the event entirely, even event 1, which does not use it.
        if (null == processes) {
            return;
        }

        switch (eventType) {
            case 1:
                // Once event 3 has delivered a non-empty list, later event-1 results are skipped;
                // this class never clears the flag.
                if (!activity.pendingRefresh) {
                    final List<ProcessModel> modelList = new ArrayList<ProcessModel>();
                    if (WhiteListManager.getTaskCount() > 0) {
                        modelList.addAll(WhiteListManager.getTaskItems());
                    }
                    //UpdateMessage
                    activity.itemHandler.sendMessage(activity.itemHandler
                            .obtainMessage(2, modelList));
                }
                break;
            case 2:
                //do nothing
                break;
            case 3:
                final ArrayList<ProcessModel> modelList = new ArrayList<ProcessModel>();
                final List<ProcessModel> whiteModels;
                if (WhiteListManager.getTaskCount() > 0) {
                    whiteModels = WhiteListManager.getTaskItems();
                } else {
                    whiteModels = null;
                }
                // white-listed items first, then scanned processes not already among them
                if (null != whiteModels) {
                    modelList.addAll(whiteModels);
                    // Scanned processes are matched by package name against every whitelisted
                    // item: whitelist [a, b] and scanned [b, c] give [a, b, c].
                    for (ProcessModel model : (List<ProcessModel>) processes) {
                        boolean bIsNeedToAdd = true;
                        for (ProcessModel m : whiteModels) {
                            if (model.getPackageName().equals(m.getPackageName())) {
                                bIsNeedToAdd = false;
                                break;
                            }
                        }
                        if (bIsNeedToAdd) {
                            modelList.add(model);
                        }
                    }
                    modelList.trimToSize();
                    whiteModels.clear();
                } else {
                    // With no whitelisted items the scanned processes are posted as they are,
                    // unfiltered.
                    modelList.addAll(processes);
                }
                if (modelList.size() > 0) {
                    activity.pendingRefresh = true;
                }
                //UpdateMessage
                activity.itemHandler.sendMessage(activity.itemHandler
                        .obtainMessage(2, modelList));
                break;
        }
    }
}
