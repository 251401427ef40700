/*
 * Bus event reporting that moving a package has finished, with its name and an integer status.
 * Both are set through setters after construction.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class MovePackageDoneEvent extends BaseEvent {
    private String packageName;
    private int status;

    public String getPackageName() {
        return this.packageName;
    }

    public int getStatus() {
        return this.status;
    }

    public void setPackageName(String name) {
        this.packageName = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Output is the name and status after the label, for example "package:  x  stat:  0".
        return String.valueOf("(EventMovePackageDone : package:  " + this.packageName + "  stat:  " + this.status);
    }
}
