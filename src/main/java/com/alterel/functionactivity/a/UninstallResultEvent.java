/*
 * Bus event reporting whether uninstalling a package succeeded, together with that package's data.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import com.drarivik.cleaner.bean.UninstallAppData;

public class UninstallResultEvent extends BaseEvent {
    public UninstallAppData packageData;
    boolean success;

    public UninstallResultEvent(boolean success, UninstallAppData appData) {
        this.success = false;
        this.success = success;
        this.packageData = appData;
    }

    @Override
    public String toString() {
        // For example, a successful result prints "(EvUninstallPackage :rc true :name ...)",
        // followed by the data's own text.
        return String.format("(EvUninstallPackage :rc %s :name %s)", new Object[]{Boolean.valueOf(this.success), this.packageData});
    }

    public boolean isSuccess() {
        return this.success;
    }
}
