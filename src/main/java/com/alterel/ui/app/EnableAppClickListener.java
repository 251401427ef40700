/*
 * Binds one FreezeAppInfo to a dialog button so that pressing it forwards that app to the
 * adapter's action listener.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

/**
 * Dialog-button handler: hands the app to the listener's onAppClicked, whichever button index i
 * was pressed.
 */
class EnableAppClickListener
        implements android.content.DialogInterface.OnClickListener {
    final UninstallStopedListAdapter adapter;
    final FreezeAppInfo info;

    EnableAppClickListener(UninstallStopedListAdapter adapter,
                              FreezeAppInfo freezeAppInfo) {
        this.adapter = adapter;
        info = freezeAppInfo;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // The listener is read from the adapter at click time, so one set after the dialog opened
        // is still used; with none set, the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onAppClicked(info);
        }
    }
}
