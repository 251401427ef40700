/*
 * Keeps listeners in step with the download provider: each change notification triggers a fresh
 * query of all APK download rows, which DownloadTaskManager then hands to its listeners.
 */
package com.alterel.ui.app.provider;

import android.database.ContentObserver;
import android.os.Handler;

import com.alterel.ui.app.provider.download.DownloadContract;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

class DownloadObserver extends ContentObserver {

    final DownloadTaskManager owner;

    DownloadObserver(DownloadTaskManager downloadTaskManager, Handler handler) {
        super(handler);
        owner = downloadTaskManager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The selfChange flag is ignored, so every notification causes a full requery, whichever
        // row changed.
        ArrayList tasks = owner.queryApkTasks(MoSecurityApplication.getInstance(), DownloadContract.contentUri);
        owner.notifyTasks(tasks);
    }

}
