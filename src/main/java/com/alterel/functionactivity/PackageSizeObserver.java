/*
 * Callback that receives a package's size stats after its cache was cleared and compares what is
 * left with the junk item at the given group and child positions. If both internal and external
 * cache are empty, it posts message 37 with the item's full size and adds that size to the traffic
 * total. If only external cache remains, it shrinks the item to that size and posts message 43
 * with the amount reclaimed. While internal cache remains, nothing is posted.
 */
package com.alterel.functionactivity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.alterel.common.TrafficCounter;
import com.alterel.scan3.SysCacheScanTask;
import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * a callback when caches are cleaned up
 *
 * <p>we are able to know if the cleanup succeeded so we can process it in this callback</p>
 *
 *
 */
class PackageSizeObserver extends IPackageStatsObserver.Stub {
    private int groupPosition = -1;
    private int childPosition = -1;

    public PackageSizeObserver(final SpaceManagerActivity managerActivity, final int groupPos, final int childPos) {
        super();
        activity = managerActivity;
        groupPosition = groupPos;
        childPosition = childPos;
    }
    
    final SpaceManagerActivity activity;

    @Override
    public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded) {
        // Negative positions name no list item, so the stats are ignored.
        if (groupPosition < 0 || childPosition < 0) {
            return;
        }
        final AppJunkInfo junkInfo = (AppJunkInfo) activity.listAdapter.getChild(groupPosition, childPosition);
        long cacheSize = SysCacheScanTask.getCacheSize(pStats);
        final long externalSize = (junkInfo != null) ? SysCacheScanTask.getExternalCacheSize(junkInfo.getPackageInfo(), pStats) : 0;
        if ((cacheSize <= 0) && (externalSize <= 0)) {            
            // delete successfully
            if (junkInfo != null) {
                activity.scanHandler.sendMessage(activity.scanHandler.obtainMessage(37, groupPosition, childPosition, junkInfo.getSize()));
                TrafficCounter.getInstance().addTotal(junkInfo.getSize());
            }
        } else if ((cacheSize <= 0) && (externalSize > 0) && (junkInfo != null)) {
            // delete some
            final long reclaimedSize = junkInfo.getSize() - externalSize;
            junkInfo.setSize(externalSize);
            activity.scanHandler.sendMessage(activity.scanHandler.obtainMessage(43, groupPosition, childPosition, reclaimedSize));
        }
    }
}
