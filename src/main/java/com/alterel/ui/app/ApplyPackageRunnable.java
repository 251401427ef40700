/*
 * Runnable that, when run, passes its stored package name to the adapter's stopPackage, so that
 * one call can be deferred or posted.
 */
package com.alterel.ui.app;

class ApplyPackageRunnable implements Runnable{
    final UninstallFreezeListAdapter adapter;
    private String packageName;
    public ApplyPackageRunnable(UninstallFreezeListAdapter adapter, String packageName){
        this.adapter = adapter;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        adapter.stopPackage(packageName);
    }
}
