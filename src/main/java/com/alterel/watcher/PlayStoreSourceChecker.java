/*
 * Runnable that, once it runs, hands a non-null package name to RecentTaskTracker so that a later
 * install check can match it; a null name does nothing.
 */
package com.alterel.watcher;

/**
 * Posted when the Play Store hands over to an app: records that the app was opened from the store.
 */
public class PlayStoreSourceChecker implements Runnable {

    private final String packageName;

    public PlayStoreSourceChecker(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (packageName != null) {
            RecentTaskTracker.getInstance().recordPackage(packageName);
        }
    }
}
