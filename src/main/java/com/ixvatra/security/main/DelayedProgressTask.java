/*
 * A posted runnable that applies a theme to the owning listener's activity using the inverse of
 * the stored progress: progress 30 gives applyTheme(70).
 */
package com.ixvatra.security.main;

// Task for delayed progress update
class DelayedProgressTask implements Runnable {
    final EngineReadyListener owner;
    final int progress;

    DelayedProgressTask(EngineReadyListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.activity.applyTheme(100 - this.progress);
    }
}
