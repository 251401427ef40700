/*
 * Defers a call to MonitorUninstallActivity.handleUninstall, keeping the context and package
 * residue given at construction so the call can run later on whichever thread executes it.
 */
package com.alterel.functionactivity;

import android.content.Context;

import com.alterel.ui.app.apk.PackageResidue;

final class UninstallCallbackTask implements Runnable {
    final Context context;
    final PackageResidue item;

    UninstallCallbackTask(Context context, PackageResidue item) {
        this.context = context;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public void run() {
        MonitorUninstallActivity.handleUninstall(this.context, this.item);
    }
}
