/*
 * Copies junk records into cloud ScanOptions: per-app junk through toCloudEntry and cleanable
 * groups through toCloudGroupEntry, both returning null for null input and folding long sizes into
 * an int field.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.ScanOptions;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkCleanItem;

public class CleanEntryConverter {

    public static ScanOptions toCloudEntry(AppJunkInfo e, byte type, boolean showDetail, boolean findMore) {
        if (e == null) {
            return null;
        }
        ScanOptions entry = new ScanOptions();
        entry.scanType = type;
        entry.maxCount = e.getSubLevel();
        entry.priority = (byte)e.getScanType();
        entry.deepScan = showDetail;
        entry.timeout = e.getHitCount();
        long size = e.getSize();
        // Sizes above Integer.MAX_VALUE are reduced modulo it and then negated; e.g. 2147483648
        // becomes 1 and then -1, while sizes at or below the limit pass through unchanged.
        if (size > Integer.MAX_VALUE) {
            size %= Integer.MAX_VALUE;
            size = 0 - size;
        }
        entry.retryCount = (int)size;
        entry.mode = findMore ? (byte) 1 : (byte) 0;
        return entry;
    }

    public static ScanOptions toCloudGroupEntry(JunkCleanItem group, byte type) {
        if (group == null) {
            return null;
        }
        ScanOptions entry = new ScanOptions();
        entry.scanType = type;
        entry.maxCount = group.getPathKey();
        entry.priority = (byte)group.getScanType();
        long size = group.getSize();
        // Same size folding as toCloudEntry.
        if (size > Integer.MAX_VALUE) {
            size %= Integer.MAX_VALUE;
            size = 0 - size;
        }
        entry.retryCount = (int)size;
        return entry;
    }

    public static boolean isAvailable() {
        return true;
    }
}
