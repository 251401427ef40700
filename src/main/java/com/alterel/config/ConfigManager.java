/*
 * Stores two space-screen scan values in AppSettings under fixed keys: the time of the last
 * similar-picture scan, and whether the first space scan is still pending. One shared instance is
 * created on the first request and reused after that.
 */
package com.alterel.config;

import android.content.Context;

import com.alterel.prefs.AppSettings;

/**
 * Scan bookkeeping of the space screens, kept in the app's settings.
 */
public class ConfigManager {

    private static final String KEY_LAST_SIMILAR_PIC_SCAN = "last_similar_pic_scan_time";
    private static final String KEY_FIRST_SPACE_SCAN = "first_space_scan";

    private static ConfigManager instance;

    private final AppSettings settings;

    private ConfigManager(Context context) {
        settings = AppSettings.getInstance(context);
    }

    /**
     * Synchronized so that two threads cannot create two instances; only the first call's context
     * reaches AppSettings, and later contexts are ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public void setLastSimilarPicScanTime(long time) {
        settings.putLong(KEY_LAST_SIMILAR_PIC_SCAN, time);
    }

    /** True until the first space scan has been recorded. */
    public boolean isFirstSpaceScan() {
        return settings.getBoolean(KEY_FIRST_SPACE_SCAN, true);
    }

    public void setFirstSpaceScan(boolean first) {
        // Passing false marks the first space scan as done, so isFirstSpaceScan answers false from
        // then on.
        settings.putBoolean(KEY_FIRST_SPACE_SCAN, first);
    }
}
