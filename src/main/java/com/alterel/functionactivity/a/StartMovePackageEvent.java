/*
 * Bus event that starts moving a package. The constructor puts the name into the event source
 * only, so getPackageName returns null until setPackageName is called.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;
import client.core.model.ClientInfo;

public class StartMovePackageEvent extends BaseEvent {
    private String packageName;

    public StartMovePackageEvent(String name) {
        setSource(new ClientInfo(name));
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String name) {
        this.packageName = name;
    }

    @Override
    public String toString() {
        return String.valueOf("(EventStartMovePackage : mPackage:  " + this.packageName);
    }
}
