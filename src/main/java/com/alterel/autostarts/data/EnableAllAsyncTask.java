/*
 * Restores each package of a list in order on its own thread, reports every one to the listener,
 * and ends with enable_all_async, true only if every restore succeeded.
 */
package com.alterel.autostarts.data;

import android.text.TextUtils;

import java.util.List;

final class EnableAllAsyncTask implements Runnable {

    final List pkgs;
    final AutostartListener listener;

    EnableAllAsyncTask(List pkgs, AutostartListener listener) {
        this.pkgs = pkgs;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean result = true;
        for (String pkg : (List<String>) pkgs) {
            // Empty names are skipped without an onItemDone call, so fewer item callbacks than the
            // onTotal count can arrive.
            if (!TextUtils.isEmpty(pkg)) {
                boolean succeed = AutoStartManager.restorePackage(pkg);

                if (!succeed) {
                    result = false;
                }

                if (listener != null) {
                    listener.onItemDone(pkg, succeed);
                }
            }
        }

        if (listener != null) {
            listener.onOperationDone("enable_all_async", result);
        }
    }

}
