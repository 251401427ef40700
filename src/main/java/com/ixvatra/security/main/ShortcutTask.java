/*
 * Delayed task queued by MainInitThread that adds the home-screen shortcut when it is missing. It
 * sets the source flag when the channel code is 100008, returns early when shortcuts are
 * unsupported, and otherwise asks createShortcut to add a shortcut named after the app with the
 * main icon.
 */
package com.ixvatra.security.main;

import android.content.Context;

import com.alterel.common.CommonUtils;
import com.alterel.common.ShortcutHelper;
import com.alterel.lite.R;

class ShortcutTask implements Runnable {

    final MainInitThread mainInitThread;
    final Context context;

    ShortcutTask(final MainInitThread thread, final Context context) {
        mainInitThread = thread;
        this.context = context;
    }

    public void run() {
        boolean miuiSource = false;
        int channelCode = CommonUtils.getChannelCode();
        if (channelCode == 100008)
            miuiSource = true;
        if (!CommonUtils.isShortcutSupported())
            return;

        // The existence check and the install use the same app-name label and main activity.
        if (!CommonUtils.hasShortcut(context, context.getString(R.string.app_name), ShortcutHelper.getMainActivityName()))
            mainInitThread.createShortcut(context.getString(R.string.app_name), R.drawable.main_icon, miuiSource);
    }
}
