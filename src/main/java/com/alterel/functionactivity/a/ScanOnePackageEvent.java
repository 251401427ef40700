/*
 * Bus event for scanning one package. It stores the package name and an integer type, and toString
 * shows only the name.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class ScanOnePackageEvent extends BaseEvent {
    private String appName;
    private int appId;

    public ScanOnePackageEvent(String packageName, int type) {
        this.appName = packageName;
        this.appId = type;
    }

    public String getPackageName() {
        return this.appName;
    }

    @Override
    public String toString() {
        return String.valueOf("EvScanOneApplication:  mAppName:  " + this.appName);
    }
}
