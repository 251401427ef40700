/*
 * Runnable that asks the helper to update the dialog's progress each time it runs.
 */
package com.alterel.ui.app;

class UninstallRunnable implements Runnable {
    final UninstallHelper helper;

    UninstallRunnable(UninstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        this.helper.updateDialogProgress();
    }
}
