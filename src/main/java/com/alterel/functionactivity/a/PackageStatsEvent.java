/*
 * Bus event that wraps a PackageStats object and has separate fields for app, code, cache, data,
 * total and plain size, plus install time and several flags. The sizes start at zero and the flags
 * start false. They are filled in through setters after construction, and setSizes sets app and
 * code size in one call.
 */
package com.alterel.functionactivity.a;

import android.content.pm.PackageStats;

import client.core.model.BaseEvent;

public class PackageStatsEvent extends BaseEvent {
    private long appSize = 0;
    private long cacheSize = 0;
    boolean checked = false;
    private long codeSize = 0;
    private long dataSize = 0;
    /**
     * This field is never read: getPackageName reads the name from stats instead.
     */
    private String packageName = "";
    private boolean ready = false;
    private boolean moved = false;
    private long size = 0;
    PackageStats stats = null;
    private long totalSize;
    private long installTime = 0;
    private boolean userApp = false;

    public PackageStatsEvent(PackageStats stats) {
        this.stats = stats;
    }

    public void setTotalSize(long size) {
        this.totalSize = size;
    }

    public long getDataSize() {
        return this.dataSize;
    }

    public long getAppSize() {
        return this.appSize;
    }

    public long getCodeSize() {
        return this.codeSize;
    }

    public void setCodeSize(long codeSize) {
        this.codeSize = codeSize;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public long getCacheSize() {
        return this.cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public PackageStats getStats() {
        return this.stats;
    }

    public String getPackageName() {
        // Gives an empty string when no PackageStats was supplied.
        return this.stats == null ? "" : this.stats.packageName;
    }

    /**
     * The checked flag can only be set, never cleared, so once it is true it stays true.
     */
    public void setChecked() {
        this.checked = true;
    }

    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public String toString() {
        return String.format("(%s :apk-size %d :last %b)", new Object[]{super.toString(), Long.valueOf(getCacheSize()), Boolean.valueOf(isMoved())});
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean set) {
        this.ready = set;
    }

    /**
     * The moved flag works the same way: it only goes from false to true.
     */
    public void setMoved() {
        this.moved = true;
    }

    public boolean isMoved() {
        return this.moved;
    }

    public void setSizes(long appSize, long codeSize) {
        this.appSize = appSize;
        this.codeSize = codeSize;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
