/*
 * Bus event that records how much time has passed since startTime, in milliseconds, and whether
 * that time has expired.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class TimedPackageEvent extends BaseEvent {
    private boolean expired = false;
    public String packageName;
    public long elapsed;

    public TimedPackageEvent(String name, long startTime) {
        this.packageName = name;
        // This is measured once, at construction. For example, a startTime 45000 ms ago gives
        // elapsed 45000 and expired true, while exactly 40000 leaves expired false.
        elapsed = System.currentTimeMillis() - startTime;
        // Expired once more than 40 seconds have passed since startTime
        if (elapsed > 40000) {
            this.expired = true;
        }
    }

    public boolean isExpired() {
        return expired;
    }

    public String getPackageName() {
        return packageName;
    }
}
