/*
 * Wraps CacheTaskManager's disk-cache trim as a scan task; the cancel signal is ignored and scan
 * always reports success.
 */
package com.alterel.bitmapcache;

import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.CancelSignal;

/**
 * Trims the disk icon cache as one job of a scan's task bus.
 */
public class BitmapCacheTask extends BaseScanTask {
    @Override
    public boolean scan(CancelSignal cancel) {
        CacheTaskManager.getInstance().run(null);
        return true;
    }

    @Override
    public String getName() {
        return "BitmapCacheTask";
    }
}
