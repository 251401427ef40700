/*
 * Background thread that gathers the running process count and storage figures for the junk
 * manager screen and writes them into the activity's fields. Each of the system, removable and
 * internal size pairs that is present with a nonzero first value becomes a percentage via
 * calcPercent of first minus second over first. After that, updateSystemThreshold runs. These
 * fields are written from this thread, not the UI thread.
 */
package com.alterel.functionactivity;

import android.os.SystemProperties;

import com.alterel.common.CommonUtils;
import com.alterel.util.DebugFlags;
import com.drarivik.cleaner.bean.SizePair;

class StorageInfoLoadThread extends Thread {

    final JunkManagerActivity activity;

    StorageInfoLoadThread(JunkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.umpPercent = activity.getRunningProcessCount();
        SizePair systemInfo = CommonUtils.getSystemStorageInfo();
        SizePair removeSdcardInfo = CommonUtils.getRemovableSdcardInfo();
        SizePair internalSdInfo = null;
        // When the debug flag is set, internal sdcard info is never read and internalPercent keeps
        // its previous value.
        if(!DebugFlags.skipInternalSd){
            internalSdInfo = CommonUtils.getInternalSdcardInfo();
        }
        if(systemInfo != null){
            if (0 != systemInfo.first) {
                // The system pair's second value is reduced by the low memory threshold property,
                // capped at second itself so it cannot drop below zero. For example, 2000 with a
                // threshold of 500 leaves 1500, and an unset property reads as 0 and changes
                // nothing.
                long threshold = SystemProperties.getLong("sys.memory.threshold.low",0);
                long recommend = Math.min(systemInfo.second, threshold);
                systemInfo.second -= recommend;
                long allSize = systemInfo.first;
                long sysfreeSize = systemInfo.first - systemInfo.second;
                if (allSize != 0) {
                    try {
                        activity.systemPercent = CommonUtils.calcPercent(sysfreeSize, allSize);
                    } catch (IllegalArgumentException e) {
                        throw new RuntimeException(String.format(
                                "systemInfo.allSize = %s, systemInfo.freeSize = %s", systemInfo.first,
                                systemInfo.second));
                    }
                }
            }
        }
        if(removeSdcardInfo != null){
            if (0 != removeSdcardInfo.first) {
                long allSize = removeSdcardInfo.first;
                long freeSize = removeSdcardInfo.first - removeSdcardInfo.second;
                if (allSize != 0) {
                    try {
                        activity.sdCardPercent = CommonUtils.calcPercent(freeSize, allSize);
                    } catch (IllegalArgumentException e) {
                        throw new RuntimeException(String.format(
                                "removeSdcardInfo.allSize = %s, removeSdcardInfo.freeSize = %s",
                                removeSdcardInfo.first, removeSdcardInfo.second));
                    }
                }
            }
        }
        if(internalSdInfo != null){
            if(0 != internalSdInfo.first){
                long allSize = internalSdInfo.first;
                long freeSize = internalSdInfo.first - internalSdInfo.second;
                if(allSize != 0){
                    try {
                        activity.internalPercent = CommonUtils.calcPercent(freeSize, allSize);
                    } catch (IllegalArgumentException e) {
                        throw new RuntimeException(String.format(
                                "internalSdInfo.allSize = %s, internalSdInfo.freeSize = %s",
                                internalSdInfo.first, internalSdInfo.second));
                    }
                }
            }
        }
        // Runs even when every source was null, after all the percentages have been written.
        activity.updateSystemThreshold();
    }
}
