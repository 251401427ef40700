/*
 * Monitor listener for package change intents. When the named package resolves to a non-zero
 * category, it posts a dialog message to the fragment's UI handler one second later and resets the
 * scroll offset.
 */
package com.alterel.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alterel.util.AppCategoryResolver;
import com.ixvatra.security.monitor.MonitorListener;

class PackageChangeListener implements MonitorListener{
    final GameBoxContentFragment fragment;

    PackageChangeListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int onMonitorEvent(int eventType, Object source, Object data) {
        // Events whose data is not an Intent are ignored; 0 is returned in every case.
        if (data != null && data instanceof Intent) {
            String path = null;
            Uri uriData = ((Intent) data).getData();

            // The intent data has the form "package:<name>"
            if (uriData != null) {
                // For example, "package:com.example.game" becomes "com.example.game".
                path = uriData.toString().replace("package:", "").trim();
            }

            if (!TextUtils.isEmpty(path) && AppCategoryResolver.resolveCategory(path, false) != 0) {
                Message msg = fragment.uiHandler.obtainMessage();
                msg.what = ContentHandler.DIALOG_SHOW;
                msg.obj = path;
                // arg1 keeps the monitor event type for the message's receiver.
                msg.arg1 = eventType;
                fragment.uiHandler.sendMessageDelayed(msg, 1000L);
                fragment.scrollOffset = 0;
            }
        }
        return 0;
    }
}
