/*
 * Forwards a row click to the adapter's listener as onAppClicked with that row's FreezeAppInfo;
 * with no listener set, the click does nothing.
 */
package com.alterel.ui.app;

import android.view.View;

class UninstallInfoClickListener
        implements android.view.View.OnClickListener {
    final UninstallStopedListAdapter adapter;
    final FreezeAppInfo info;

    UninstallInfoClickListener(UninstallStopedListAdapter adapter,
                               FreezeAppInfo freezeAppInfo) {
        this.adapter = adapter;
        info = freezeAppInfo;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAppClicked(info);
        }
    }
}
