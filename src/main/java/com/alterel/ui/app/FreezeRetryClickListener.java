/*
 * Dialog button listener that retries uninstalling one app. With root already connected it
 * uninstalls at once; otherwise it registers a MonitorWaitCallback for root-state events and
 * resets RootManager, and that callback retries or gives up after maxAttempts.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.root.RootManager;

class FreezeRetryClickListener implements DialogInterface.OnClickListener{
    final UninstallFreezeListActivity activity;
    final UninstallAppInfo info;
    final int maxAttempts;

    FreezeRetryClickListener(UninstallFreezeListActivity activity, UninstallAppInfo info, int maxAttempts) {
        this.activity = activity;
        this.info = info;
        this.maxAttempts = maxAttempts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (!RootManager.getInstance().isConnected()) {
            MonitorListener mon = new MonitorWaitCallback(this);
            // The listener is registered before reset(), so it is already in place for any state
            // event the reset produces.
            MonitorManager.getInstance().addListener(MonitorManager.ROOT_STATE,
                    mon,
                    1342177279);
            @SuppressWarnings("deprecation")
            RootManager rootManager = RootManager.getInstance();
            rootManager.reset();
        } else {
            activity.uninstallSingle(info);
        }
    }
}
