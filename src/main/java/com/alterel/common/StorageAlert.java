/*
 * Measures device storage and schedules a low-storage notification when a volume is nearly full.
 * Storage comes from up to three sources in a fixed order: system, internal (skipped when
 * DebugFlags.unifiedStorage is set) and SD card. Each SizePair holds the total in first and the
 * available space in second. hasLowStorage checks the sources in that order through
 * showLowStorageNotification, which posts a StorageNotifyTask to the main looper; when that task
 * runs, it calls reportStorageNotify.
 */
package com.alterel.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.util.DebugFlags;
import com.drarivik.cleaner.bean.SizePair;
import com.ixvatra.security.MoSecurityApplication;

public class StorageAlert {
    /**
     * Returns the largest total among the sources, not their sum, since each later source replaces
     * the running value when it is at least as big. Example: system 8 GB, internal 16 GB and SD 32
     * GB give 32 GB; if every source is null the result is 0.
     */
    public static long getTotalStorage() {
        long total = 0;
        SizePair systemStat = CommonUtils.getSystemStorage();
        if (systemStat != null) {
            total = 0 + systemStat.first;
        }
        if (!DebugFlags.unifiedStorage) {
            SizePair stat = CommonUtils.getInternalStorage();
            if (stat != null && total <= stat.first) {
                total = stat.first;
            }
        }
        SizePair sdStat = CommonUtils.getSdCardStorage();
        if (sdStat != null && total <= sdStat.first) {
            return sdStat.first;
        }
        return total;
    }

    /**
     * Unlike getTotalStorage, this sums total and available over every non-null source, so system
     * 8 GB and SD 32 GB give 40 GB; both fields stay 0 when no source is present.
     */
    public static SizePair getStorageStats() {
        long avail = 0;
        long total = 0;
        SizePair stats = new SizePair();
        SizePair systemStat = CommonUtils.getSystemStorage();
        if (systemStat != null) {
            avail = 0 + systemStat.second;
            total = 0 + systemStat.first;
        }
        if (!DebugFlags.unifiedStorage) {
            SizePair sizePair = CommonUtils.getInternalStorage();
            if (sizePair != null) {
                avail += sizePair.second;
                total += sizePair.first;
            }
        }
        SizePair sdStat = CommonUtils.getSdCardStorage();
        if (sdStat != null) {
            avail += sdStat.second;
            total += sdStat.first;
        }
        stats.first = total;
        stats.second = avail;
        return stats;
    }

    /**
     * Condition 1 with non-unified storage uses a 600 MiB line and every other case uses 2 GiB. A
     * non-positive total or a negative available count is never reported as low.
     */
    public static boolean isStorageLow(long total, long available, int condition) {
        if (total <= 0 || available < 0) {
            return false;
        }
        // Low means at least 95% used and less than storageLine bytes free.
        long storageLine = 1 == condition && !DebugFlags.unifiedStorage ? 629145600L : 2147483648L;
        boolean low = false;
        try {
            // Example: 32 GB total with 1 GB free is about 96% used and below the 2 GiB line, so
            // it is low; with 3 GB free it is not.
            int percent = CommonUtils.getPercent(total - available, total);
            if (percent < 95 || available >= storageLine) {
                return false;
            }
            low = true;
            return true;
        } catch (IllegalArgumentException e) {
            return low;
        }
    }

    /**
     * System storage is checked as type 3 when storage is unified and as type 1 otherwise;
     * internal uses type 2 and the SD card type 4. The first source that triggers returns true, so
     * one call schedules at most one notification.
     */
    public static boolean hasLowStorage() {
        boolean retValue = false;
        SizePair systemStat = CommonUtils.getSystemStorage();
        if (systemStat != null) {
            retValue = showLowStorageNotification(systemStat.first, systemStat.second, DebugFlags.unifiedStorage ? 3 : 1);
            if (retValue) {
                return retValue;
            }
        }
        if (!DebugFlags.unifiedStorage) {
            SizePair stat = CommonUtils.getInternalStorage();
            if (stat != null && (retValue = showLowStorageNotification(stat.first, stat.second, 2))) {
                return retValue;
            }
        }
        SizePair sdStat = CommonUtils.getSdCardStorage();
        if (sdStat != null) {
            return showLowStorageNotification(sdStat.first, sdStat.second, 4);
        }
        return false;
    }

    /**
     * Does nothing and returns false unless isStorageLow holds. Otherwise it builds the texts and
     * schedules the notification, returning true before the notification is shown.
     */
    private static boolean showLowStorageNotification(long total, long available, int type) {
        if (!isStorageLow(total, available, type)) {
            return false;
        }
        // percent is the used share, so 5 GB free out of 100 GB gives 95.
        int percent = 100 - CommonUtils.getPercent(available, total);
        Context baseCtx = MoSecurityApplication.getInstance().getApplicationContext();
        String tMsg = "";
        String title = "";
        String content = "";
        int pushType = 0;
        // Each type reads its own cloud-config keys, with local string resources as fallback, and
        // maps to a pushType for the task: 1 to 4, 2 to 5, 3 to 7 and 4 to 6. Types 2 and 3 reuse
        // the SD card content string.
        switch (type) {
            case 1:
                pushType = 4;
                // Only the ticker and title are given the percentage as a format argument.
                tMsg = CloudConfigReader.getFormattedString("junk_notify", "sys_storage_not_enough_ticker", baseCtx.getString(R.string.sys_storage_not_enough_ticker), true, percent + "%");
                title = CloudConfigReader.getFormattedString("junk_notify", "sys_storage_not_enough_title", baseCtx.getString(R.string.sys_storage_not_enough_title), true, percent + "%");
                content = CloudConfigReader.getFormattedString("junk_notify", "sys_storage_not_enough_content", baseCtx.getString(R.string.sys_storage_not_enough_content), true);
                break;
            case 2:
                pushType = 5;
                tMsg = CloudConfigReader.getFormattedString("junk_notify", "internal_storage_not_enough_ticker", baseCtx.getString(R.string.internal_storage_not_enough_ticker), true, percent + "%");
                title = CloudConfigReader.getFormattedString("junk_notify", "internal_storage_not_enough_title", baseCtx.getString(R.string.internal_storage_not_enough_title), true, percent + "%");
                content = CloudConfigReader.getFormattedString("junk_notify", "sd_storage_not_enough_content", baseCtx.getString(R.string.sd_storage_not_enough_content), true);
                break;
            case 3:
                pushType = 7;
                tMsg = CloudConfigReader.getFormattedString("junk_notify", "device_storage_not_enough_ticker", baseCtx.getString(R.string.device_storage_not_enough_ticker), true, percent + "%");
                title = CloudConfigReader.getFormattedString("junk_notify", "device_storage_not_enough_title", baseCtx.getString(R.string.device_storage_not_enough_title), true, percent + "%");
                content = CloudConfigReader.getFormattedString("junk_notify", "sd_storage_not_enough_content", baseCtx.getString(R.string.sd_storage_not_enough_content), true);
                break;
            case 4:
                pushType = 6;
                tMsg = CloudConfigReader.getFormattedString("junk_notify", "sd_storage_not_enough_ticker", baseCtx.getString(R.string.sd_storage_not_enough_ticker), true, percent + "%");
                title = CloudConfigReader.getFormattedString("junk_notify", "sd_storage_not_enough_title", baseCtx.getString(R.string.sd_storage_not_enough_title), true, percent + "%");
                content = CloudConfigReader.getFormattedString("junk_notify", "sd_storage_not_enough_content", baseCtx.getString(R.string.sd_storage_not_enough_content), true);
                break;
        }
        Intent intent = SpaceManagerActivity.createIntent(baseCtx, 3);
        // Request code 273 matches the notification id used by StorageNotifyTask; with
        // FLAG_UPDATE_CURRENT a repeat alert refreshes the existing intent's
        // extras.
        PendingIntent pit = PendingIntent.getActivity(baseCtx, 273, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The task runs on the main thread 3000 ms later, whatever thread called this method.
        Handler worker = new Handler(baseCtx.getMainLooper());
        worker.postDelayed(new StorageNotifyTask(tMsg, title, content, pit, type, available, total, pushType, percent, baseCtx), 3000L);
        return true;
    }

    /**
     * Sizes are sent in whole MiB by integer division, so 1,572,864,000 bytes becomes 1500. action
     * is 0 for a low alert and 1 otherwise, and the SD fields are always sent as 0.
     */
    public static void reportStorageNotify(boolean isLow, int type, long avail, long total) {
        StringBuilder sb = new StringBuilder();
        KInfocReporter.getInstance().report("cm_spacenotify_popup", sb.append("type=").append(type).append("&action=").append(isLow ? 0 : 1).append("&availsys=").append(avail / 1048576).append("&totalsys=").append(total / 1048576).append("&availSD=").append(0).append("&totalSD=").append(0).append("&availSDEx=").append(0).append("&totalSDEx=").append(0).toString());
    }
}
