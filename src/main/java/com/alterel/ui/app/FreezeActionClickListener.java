/*
 * Click listener that asks the adapter's FreezeActionCallback to open settings for the app bound
 * at construction. Nothing happens if no callback is set.
 */
package com.alterel.ui.app;

import android.view.View;

class FreezeActionClickListener implements View.OnClickListener {

    final UninstallBanFreezeListAdapter adapter;
    final FreezeAppInfo info;

    FreezeActionClickListener(UninstallBanFreezeListAdapter parent, FreezeAppInfo info) {
        this.adapter = parent;
        this.info = info;
    }


    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAppSettingsRequested(info);
        }
    }
}
