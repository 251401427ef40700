/*
 * Bus event naming a package to remove. The name is fixed at construction.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class RemovePackageEvent extends BaseEvent {
    private String packageName;

    public RemovePackageEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String toString() {
        // Output is the label followed by the name, for example "mPkgName:  x".
        return String.valueOf("EvScanRemoveApplication:  mPkgName:  " + this.packageName);
    }
}
