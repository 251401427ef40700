/*
 * Scans root-only app cache entries once the root state is known. scan registers an observer and
 * blocks on the events queue, which ScanEventListener fills with root state codes and requestStop
 * fills with 2. Code 3, either directly or after 1, starts draining the item source: each item's
 * real data path and size are resolved through RootManager, and eligible items are then handed to
 * the cloud's type-2 filter. Code 2, or 1 followed by anything but 3, ends the scan with message
 * 2.
 */
package com.alterel.scan3;

import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.ItemFilter;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.root.RootStateManager;
import com.alterel.root.RootStateObserver;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.ixvatra.security.root.RootManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RootCacheScanTask extends BaseScanTask {

    private ScanItemSource source;
    private boolean finishRequested = false;
    BlockingQueue events = new LinkedBlockingQueue();
    /**
     * Registered for the duration of scan and removed on each ending path that sends message 2.
     */
    RootStateObserver listener = new ScanEventListener(this);

    public void setSource(ScanItemSource source) {
        this.source = source;
    }

    @Override
    public boolean scan(CancelSignal cancelSignal) {
        if (callback != null) {
            callback.onMessage(1, 0, 0, null);
        }
        RootStateManager.getInstance().addObserver(listener);
        try {
            // take blocks until either a root state code or a stop request arrives.
            int firstEvent = (Integer)events.take();
            if (firstEvent == 1) {
                int secondEvent = (Integer)events.take();
                if (secondEvent == 3) {
                    drainSource(cancelSignal);
                } else {
                    RootStateManager.getInstance().removeObserver(listener);
                    if (callback != null) {
                        callback.onMessage(2, 0, 0, null);
                    }
                }
            } else if (firstEvent == 2) {
                RootStateManager.getInstance().removeObserver(listener);
                if (callback != null) {
                    callback.onMessage(2, 0, 0, null);
                }
            } else if (firstEvent == 3) {
                drainSource(cancelSignal);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Always returns false, including after an interruption.
        return false;
    }

    private void drainSource(CancelSignal cancelSignal) {
        LinkedList rootCleanEntryList = new LinkedList();
        // The loop ends on cancellation, or once a finishing stop has been requested and hasMore
        // returns true. setSource must be called before scan reaches this point.
        while (!finishRequested || !source.hasMore()) {
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                break;
            }
            JunkCleanItem group = source.nextItem();
            processEntry(group, cancelSignal);
            // Only items with a signature, a non-negative scan type and a signature other than "0"
            // (trimmed, any case) are converted, as type 3, for the cloud.
            if (group != null && group.getSignature() != null) {
                if (group.getScanType() >= 0  &&
                        !group.getSignature().trim().equalsIgnoreCase("0")) {
                    rootCleanEntryList.add(
                        CleanEntryConverter.toCloudGroupEntry(group, (byte) 3));
                }
            }
        }
        RootStateManager.getInstance().removeObserver(listener);
        if (callback != null) {
            callback.onMessage(2, 0, 0, null);
            // The collected list reaches the filter only when a callback is set and the list is
            // non-empty.
            if (rootCleanEntryList != null && rootCleanEntryList.size() > 0) {
                ItemFilter filterType2 = CleanCloud.getFilterType2();
                if (filterType2 != null){
                    filterType2.accept(rootCleanEntryList);
                }
            }
        }
    }

    @Override
    public String getName()
    {
        return "RootCacheScanTask";
    }

    private void processEntry(JunkCleanItem group, CancelSignal cancelSignal) {
        if (cancelSignal != null && cancelSignal.isCancelled()) {
            return;
        }

        // A null item, or one titled "end", is skipped; the title must not be null.
        if (group == null || group.getTitle().equals("end")) {
            return;
        }

        String path = group.getPath();
        if (group.getCleanType() == 5) {
            // Clean type 5 resolves one real path under the data directory plus "/data/", and the
            // item is filled in and checked only if that path's size is positive.
            String validRealPath = RootManager.getInstance().
                queryFileString(Environment.getDataDirectory() + "/data/", path, group.getTitle());
            if (!TextUtils.isEmpty(validRealPath)) {
                long size2 = RootManager.getInstance().getDataSize(validRealPath);
                if(0 < size2){
                    group.setSubtitle(validRealPath);
                    group.setSize(size2);
                    group.setCheck(true);
                    group.setJunkInfoType(EM_JUNK_DATA_TYPE.ROOTCACHE);
                }
            }
        } else if (group.getCleanType() == 6) {
            List<String> retList = RootManager.getInstance().
                queryFileList(Environment.getDataDirectory() + "/data/", path, group.getTitle());
            if (retList != null && retList.size() > 0){
                // Each positive-size path overwrites the one before, so the last one wins; e.g.
                // sizes 0, 10 and 5 leave the third path with size 5.
                for (String validRealPath : retList) {
                    if (!TextUtils.isEmpty(validRealPath)) {
                        long sz = RootManager.getInstance().getDataSize(validRealPath);
                        if(0 < sz){
                            group.setSubtitle(validRealPath);
                            group.setSize(sz);
                            group.setCheck(true);
                            group.setJunkInfoType(EM_JUNK_DATA_TYPE.ROOTCACHE);
                        }
                    }
                }
            }
        }
    }

    public void requestStop(boolean finish) {
        // The stop code is queued before the flag is set, so a blocked scan wakes up with code 2.
        events.offer(2);
        finishRequested = finish;
    }

}
