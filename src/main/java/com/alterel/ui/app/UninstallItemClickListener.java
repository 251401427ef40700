/*
 * Reports a row click by position to the adapter's listener when one is set, then always asks the
 * adapter to show its enable dialog for that row's app.
 */
package com.alterel.ui.app;

import android.view.View;

class UninstallItemClickListener
        implements android.view.View.OnClickListener {
    final UninstallStopedListAdapter adapter;
    final int position;
    final FreezeAppInfo info;

    UninstallItemClickListener(UninstallStopedListAdapter adapter, int position, FreezeAppInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPositionClicked(position);
        }

        adapter.showEnableDialog(info);
    }
}
