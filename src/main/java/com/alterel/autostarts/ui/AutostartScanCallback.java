/*
 * Handles the result for each package in a batch disable run. It finds the matching AutostartItem
 * in the list it was given, marks the item disabled and, if the item was running, queues its
 * process for memory cleaning. onItemDone runs once per package and sends a message to the
 * activity handler. onOperationDone then cleans all queued processes with a single BoostCleaner
 * call and sends message 8 to end the run. The item list is held by reference, so changes to its
 * items are visible to the caller.
 */
package com.alterel.autostarts.ui;

import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.data.AutostartListener;
import com.alterel.func.process.ProcessModel;
import com.alterel.ui.boost.BoostCleaner;

import java.util.ArrayList;
import java.util.List;

class AutostartScanCallback implements AutostartListener {

    final AutostartManagerActivity activity;
    final List items;

    /**
     * Process models of items stopped during this run; onOperationDone cleans them all together.
     */
    private List pendingModels;
    /**
     * Position expected for the next reported package. It advances on every onItemDone call,
     * whether or not it succeeded, so the first lookup hits when results arrive in list order.
     */
    private int index;

    AutostartScanCallback(AutostartManagerActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.index = 0;
        this.pendingModels = new ArrayList();
    }

    @Override
    public void onTotal(int total) {
    }

    /**
     * Example with items [A, B, C] and index 0: onItemDone("B", true) misses at position 0, finds
     * B in the full scan, updates it, and index becomes 1.
     */
    @Override
    public void onItemDone(String pkgName, boolean success) {
        if (success) {
            if (!TextUtils.isEmpty(pkgName)) {
                AutostartItem item = null;
                // first try the item at the current position, otherwise scan the whole list
                if (index >= 0 && index < items.size()) {
                    final AutostartItem candidate = (AutostartItem) items.get(index);
                    if (candidate != null && !TextUtils.isEmpty(candidate.packageName) && pkgName.equals(candidate.packageName)) {
                        item = candidate;
                    }
                }
                
                if (item == null) {
                    for (final Object tmp : items) {
                        final AutostartItem candidate = (AutostartItem) tmp;
                        if (candidate != null && !TextUtils.isEmpty(candidate.packageName) && pkgName.equals(candidate.packageName)) {
                            item = candidate;
                            break;
                        }
                    }
                }

                if (item != null) {
                    if (item.extras != null) {
                        item.extras.put(AutostartManagerActivity.ownClassName, Boolean.FALSE);
                    }

                    // Only a running item that is not already stopped is marked and queued, so an
                    // item reported twice adds its process once.
                    if (item.isRunning() && !item.isStopped()) {
                        item.markStopped();
                        ProcessModel model = item.getProcess();
                        if (model != null) {
                            pendingModels.add(model);
                        }
                    }

                    item.applyEnabledState(false);
                    item.setSecondCount(3);
                    item.setFirstCount(1);
                }
            }

            // ManagerMessageHandler answers code 13 by calling updateHeader. The message is sent
            // after any success, even when the package name was empty or matched no item.
            activity.handler.sendEmptyMessage(13);
        }
        index++;
    }

    @Override
    public void onOperationDone(String pkgName, boolean success) {
        if (!pendingModels.isEmpty()) {
            BoostCleaner boostCleaner = new BoostCleaner();
            boostCleaner.doCleanMemory(pendingModels);
            pendingModels.clear();
        }

        // The pending list is dropped after cleaning. Code 8 is the one ManagerMessageHandler uses
        // to leave the one-key processing state.
        pendingModels = null;
        activity.handler.sendEmptyMessage(8);
    }

}
