/*
 * Click listener for a row: it reports the row position through onProgress when a listener exists,
 * then always opens the freeze dialog for the item with false as the second argument.
 */
package com.alterel.ui.app;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class ItemSelectClickListener implements View.OnClickListener{
    final UninstallFreezeListAdapter adapter;
    final int position;
    final UninstallAppInfo info;


    ItemSelectClickListener(UninstallFreezeListAdapter adapter, int position, UninstallAppInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener) {
            // If the listener is an UninstallActionCallback, onProgress is empty, so only the
            // dialog has an effect.
            adapter.listener.onProgress(position);
        }
        adapter.showFreezeDialog(info, false);
    }
}
