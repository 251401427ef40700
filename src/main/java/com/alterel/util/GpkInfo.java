package com.alterel.util;

/**
 * The game inside a GPK package: its label and package name.
 */
public class GpkInfo {
    private final String appName;
    private final String packageName;

    public GpkInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
