/*
 * Bus event listing the packages whose uninstall has finished. The list is stored without copying.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import java.util.ArrayList;

public class UninstallDoneEvent extends BaseEvent {
    public ArrayList packages;

    public UninstallDoneEvent(ArrayList packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString.
        return String.valueOf("(EvUninstallAppDone : packages:  " + this.packages);
    }
}
