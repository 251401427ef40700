/*
 * Stored per-package rule: a bitmask of the disabled actions, a launch count raised when the
 * package is launched or found running, and a last time in milliseconds that AutoChainChecker
 * compares with the app's last open time.
 */
package com.alterel.autostarts.data;

import android.text.TextUtils;

/**
 * 自启动规则的数据结构
 *
 */
public class AutostartRule {
    private String packageName;
    private int flags;
    private int launchCount;
    private long lastTime;

    public void setPackageName(String pkg) {
        this.packageName = pkg;
    }

    public String getPackageName() {
        return  packageName;
    }

    public boolean isValid() {
        // Only the package name matters, so a rule with zero flags is still valid.
        return !TextUtils.isEmpty(packageName);
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLaunchCount(int count) {
        launchCount = count;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLastTime(long time) {
        lastTime = time;
    }

    public long getLastTime() {
        return lastTime;
    }
}
