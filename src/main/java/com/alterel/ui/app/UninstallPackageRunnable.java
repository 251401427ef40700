package com.alterel.ui.app;

/**
 * Deferred call to the adapter's enablePackage for one package, on whatever thread runs it.
 */
class UninstallPackageRunnable implements Runnable {

    public UninstallPackageRunnable(UninstallStopedListAdapter uninstallstopedlistadapter, String s) {
        adapter = uninstallstopedlistadapter;
        packageName = s;
    }

    public void run() {
        adapter.enablePackage(packageName);
    }

    private String packageName;
    final UninstallStopedListAdapter adapter;
}
