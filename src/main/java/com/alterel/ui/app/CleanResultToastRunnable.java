/*
 * Shows a short toast after leftover files of an uninstalled app are cleaned, picking the message
 * from the sizes in the PackageResidue it was built with.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.apk.PackageResidue;

class CleanResultToastRunnable implements Runnable {
    final UninstallHelper helper;
    final PackageResidue result;
    final Context context;

    CleanResultToastRunnable(UninstallHelper helper, PackageResidue packageResidue, Context context) {
        this.helper = helper;
        this.result = packageResidue;
        this.context = context;
    }

    @Override
    public void run() {
        // A positive total size gives the detailed message with the app label and formatted size;
        // otherwise a positive cache size gives the generic folders message, and with both zero no
        // toast appears.
        if (this.result.totalSize > 0) {
            Toast.makeText(this.context, this.context.getString(R.string.cm_uninstall_clean_toast, new Object[]{this.result.appLabel, CommonUtils.formatSize(this.result.totalSize)}), Toast.LENGTH_SHORT).show();
        } else if (this.result.cacheSize > 0) {
            Toast.makeText(this.context, this.context.getString(R.string.cm_uninstall_clean_folders_toast), Toast.LENGTH_SHORT).show();
        }
    }
}
