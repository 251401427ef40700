/*
 * Handles a tap on an app row by first reporting the position to the adapter's listener, if any,
 * and then calling showConfirmDialog. With root, onItemClicked and onMoveClicked therefore both
 * fire, in that order.
 */
package com.alterel.adapter;

import android.view.View;

import com.alterel.model.AppPackageInfo;

class ChildItemClickListener implements View.OnClickListener {
    
    final AppMovementAdapter adapter;
    final int position;
    final AppPackageInfo entry;
    
    ChildItemClickListener(AppMovementAdapter adapter, int position, AppPackageInfo entry) {
        this.adapter = adapter;
        this.position = position;
        this.entry = entry;
    }
    
    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClicked(position);
        }
        this.adapter.showConfirmDialog(entry, position);
    }
}
