/*
 * One-way cancel flag that batch loops poll between packages. It is volatile so a cancel from
 * another thread is seen.
 */
package com.alterel.process.abnormaldetection;

public final class CancelToken {
    volatile boolean cancelled;

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
        }
    }
}
