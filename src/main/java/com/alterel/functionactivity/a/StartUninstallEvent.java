/*
 * Bus event that carries the UninstallAppData for the package to uninstall.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import com.drarivik.cleaner.bean.UninstallAppData;

public class StartUninstallEvent extends BaseEvent {
    public UninstallAppData packageData;

    public StartUninstallEvent(UninstallAppData packageData) {
        this.packageData = packageData;
    }

    @Override
    public String toString() {
        // The data object is joined into the text through its own toString.
        return String.valueOf("(EvStartUninstallPackage : packageData:  " + this.packageData);
    }
}
