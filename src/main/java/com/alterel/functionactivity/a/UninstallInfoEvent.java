/*
 * Bus event naming a package for uninstall information. It may also carry an app name and an
 * UninstallAppInfo.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import com.drarivik.cleaner.bean.UninstallAppInfo;

public class UninstallInfoEvent extends BaseEvent {
    String appName = "";
    String packageName = null;
    UninstallAppInfo uninstallInfo = null;

    /**
     * With this constructor appName stays an empty string and uninstallInfo stays null.
     */
    public UninstallInfoEvent(String packageName) {
        this.packageName = packageName;
    }

    public UninstallInfoEvent(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String toString() {
        return String.format("(%s :pn %s)", new Object[]{getClass().getSimpleName(), this.packageName});
    }

    /**
     * Returns this event, so it can be built and filled in a single expression.
     */
    public UninstallInfoEvent setUninstallInfo(UninstallAppInfo info) {
        this.uninstallInfo = info;
        return this;
    }
}
