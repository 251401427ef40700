/*
 * Counts outstanding work for a ScanTask; callers synchronize on it around every change.
 */
package com.alterel.scan3;

class PendingCounter {

    final ScanTask owner;
    private int count;

    public PendingCounter(ScanTask scanTask) {
        this.owner = scanTask;
        count = 0;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        // Extra decrements are clamped, so the count never goes below zero.
        count--;
        if (count < 0)
            count = 0;
    }

    public boolean isIdle() {
        return count <= 0;
    }
}
