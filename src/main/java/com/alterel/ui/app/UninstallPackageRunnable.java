/*
 * Defers a call to the adapter's enablePackage for one package name until the runnable is run, for
 * example by a Handler or a thread.
 */
package com.alterel.ui.app;

class UninstallPackageRunnable implements Runnable {

    public UninstallPackageRunnable(UninstallStopedListAdapter adapter, String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }

    public void run() {
        adapter.enablePackage(packageName);
    }

    private String packageName;
    final UninstallStopedListAdapter adapter;
}
