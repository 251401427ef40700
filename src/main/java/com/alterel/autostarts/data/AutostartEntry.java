/*
 * Record of one autostart receiver found on the device (receiver class, package, an enabled flag,
 * a system flag and a parameter set), filled by AutoStartManager.getAutostartEntries; only the tag
 * can change after construction.
 */
package com.alterel.autostarts.data;

import android.text.TextUtils;

import java.util.Set;

/**
 * 当前系统实际存在的自启动项
 *
 */
public class AutostartEntry {

    private String receiverName;
    private String packageName;
    private String tag;
    private boolean enabled;
    private boolean systemFlag;
    private Set params;

    public AutostartEntry(String receiverName, String packageName, boolean enabled, boolean systemFlag, Set params) {
        this.receiverName = receiverName;
        this.packageName = packageName;
        this.enabled = enabled;
        this.systemFlag = systemFlag;
        this.params = params;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSystemFlag() {
        return systemFlag;
    }

    public Set getParams() {
        return params;
    }

    public boolean isValid() {
        // Needs both a package and a receiver name; the flags and params are not checked.
        return (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(receiverName));
    }
}
