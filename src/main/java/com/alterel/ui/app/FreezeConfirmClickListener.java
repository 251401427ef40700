/*
 * Dialog button handler that requests settings for the bound app through the adapter's callback,
 * when one is set, ignoring which button fired.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

class FreezeConfirmClickListener implements DialogInterface.OnClickListener {

    final UninstallBanFreezeListAdapter adapter;
    final FreezeAppInfo info;

    FreezeConfirmClickListener(UninstallBanFreezeListAdapter paret, FreezeAppInfo info) {
        this.adapter = paret;
        this.info = info;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (adapter.listener != null)
            adapter.listener.onAppSettingsRequested(info);
    }
}
