/*
 * Runs one cloud lookup for a scan path. The constructor obtains the shared store, registers the
 * owner's reporter as a source, sets the language and path, and wires a CloudQueryListener back to
 * this session. finish then runs the scan, flushes the pending remove and add maps into the owner,
 * and releases the store.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanCloudStore;

import java.util.TreeMap;

class CloudCleanSession {
    public CleanCloudStore cloud;
    public CloudQueryListener listener;
    public TreeMap pendingAdds;
    public TreeMap pendingRemoves;
    public boolean fullScan;
    public String path;
    public CancelSignal cancel;
    final RubbishFileScanTask owner;

    public CloudCleanSession(RubbishFileScanTask rubbishFileScanTask, String scanPath, CancelSignal cancelSignal, boolean isFullScan)
    {
        owner = rubbishFileScanTask;
        fullScan = true;
        cloud = null;
        listener = null;
        pendingAdds = new TreeMap(new CaseInsensitiveComparator());
        pendingRemoves = new TreeMap(new CaseInsensitiveComparator());
        cloud = CleanCloud.getStore();
        listener = new CloudQueryListener(owner, cancelSignal, scanPath, isFullScan, this);
        fullScan = isFullScan;
        path = scanPath;
        cancel = cancelSignal;
        String language = CloudQueryHelper.getLanguage();
        cloud.isReady();
        cloud.addSource(owner.reporter);
        cloud.setLanguage(language);
        cloud.isWhitelisted(scanPath);
    }

    public void finish(CancelSignal cancel)
    {
        if (cloud != null)
        {
            // finish is one-shot: cloud is nulled afterwards, so later calls do nothing. The
            // cancel callback is built from the argument, or is null when it is null, while entry
            // processing uses the session's own signal.
            cloud.scan(180000L, true, cancel != null ? new CancelCheckCallback(this, cancel) : null);
            // Removes are processed before adds, both under the pendingAdds lock, and each map is
            // cleared after it is handed over.
            synchronized (pendingAdds)
            {
                owner.processEntries(pendingRemoves, this.cancel, fullScan);
                pendingRemoves.clear();
                owner.processEntries(pendingAdds, this.cancel, fullScan);
                pendingAdds.clear();
            }
            cloud.release();
            cloud = null;
        }
    }
}
