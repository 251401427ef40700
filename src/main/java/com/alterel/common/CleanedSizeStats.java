package com.alterel.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The total of bytes the user has cleaned, kept across runs.
 */
public class CleanedSizeStats {

    private static final String PREFS = "cleaned_size_stats";
    private static final String KEY_TOTAL = "total_cleaned_size";

    private static CleanedSizeStats instance;

    public static synchronized CleanedSizeStats getInstance() {
        if (instance == null) instance = new CleanedSizeStats();
        return instance;
    }

    /** Adds a positive amount to the total; others are ignored. */
    public synchronized void addCleanedSize(long size) {
        if (size <= 0) return;
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        prefs.edit().putLong(KEY_TOTAL, prefs.getLong(KEY_TOTAL, 0) + size).apply();
    }

    public synchronized long getTotalCleanedSize() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong(KEY_TOTAL, 0);
    }

    private static SharedPreferences prefs() {
        Context context = CommonUtils.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
