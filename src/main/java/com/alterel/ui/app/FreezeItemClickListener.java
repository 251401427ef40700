/*
 * Row click listener for the freeze list. It reports the row position to the callback when one is
 * set, then always opens the adapter's detail dialog for that row's app.
 */
package com.alterel.ui.app;

import android.view.View;

class FreezeItemClickListener implements View.OnClickListener {

    final UninstallBanFreezeListAdapter adapter;
    final int position;
    final FreezeAppInfo info;

    FreezeItemClickListener(UninstallBanFreezeListAdapter parent, int position, FreezeAppInfo info) {
        this.adapter = parent;
        this.position = position;
        this.info = info;
    }


    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPositionSelected(position);
        }

        adapter.showDetailDialog(info);
    }
}
