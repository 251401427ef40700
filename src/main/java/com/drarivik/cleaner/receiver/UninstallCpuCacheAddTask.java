/*
 * Runnable that, on whatever thread it is posted to, passes its package name to
 * CpuOptionHistoryCache.markReinstalled; the work happens at run time, not at construction.
 */
package com.drarivik.cleaner.receiver;

import com.alterel.func.cache.CpuOptionHistoryCache;

/**
 * An app installed again: its CPU history is no longer marked as uninstalled.
 */
class UninstallCpuCacheAddTask implements Runnable {
    final UninstallBroadcastReceiver receiver;
    final String packageName;

    UninstallCpuCacheAddTask(UninstallBroadcastReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        CpuOptionHistoryCache.getInstance().markReinstalled(packageName);
    }
}
