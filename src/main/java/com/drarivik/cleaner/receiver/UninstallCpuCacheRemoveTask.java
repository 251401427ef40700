/*
 * Runnable that, on whatever thread it is posted to, passes its package name to
 * CpuOptionHistoryCache.markUninstalled; the work happens at run time, not at construction.
 */
package com.drarivik.cleaner.receiver;

import com.alterel.func.cache.CpuOptionHistoryCache;

/**
 * An app was removed: its CPU history is marked as uninstalled.
 */
class UninstallCpuCacheRemoveTask implements Runnable {
    final UninstallBroadcastReceiver receiver;
    final String packageName;

    UninstallCpuCacheRemoveTask(UninstallBroadcastReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        CpuOptionHistoryCache.getInstance().markUninstalled(packageName);
    }
}
