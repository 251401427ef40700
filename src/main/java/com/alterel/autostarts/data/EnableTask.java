/*
 * Restores one package's autostart on the background thread and reports the result to the
 * listener, using the package name as the operation name.
 */
package com.alterel.autostarts.data;

final class EnableTask implements Runnable {

    final String pkgName;
    final AutostartListener listener;

    EnableTask(String pkgName, AutostartListener listener) {
        this.pkgName = pkgName;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean succeed = AutoStartManager.restorePackage(pkgName);
        if (listener != null) {
            listener.onOperationDone(pkgName, succeed);
        }
    }

}
