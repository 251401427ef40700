/*
 * Forwards a click on one chooser row to the adapter's listener as that row's type. The listener
 * is read at click time, and a null listener makes the click do nothing.
 */
package com.alterel.filemanager.ui.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final TypeChooserAdapter adapter;
    final ChooserItem item;

    ItemClickListener(TypeChooserAdapter adapter, ChooserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.listener != null) {
            this.adapter.listener.onTypeSelected(item.getType());
        }

    }
}
