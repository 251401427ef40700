/*
 * Click listener bound to one record and its group and child index; a click passes them to the
 * adapter's listener as onItemClick, and does nothing while the adapter has no listener.
 */
package com.alterel.autostarts.ui;

import android.view.View;

import com.alterel.autostarts.core.AutostartItem;

class ItemClickListener implements View.OnClickListener {
    final AutostartRecordAdapter adapter;
    final AutostartItem item;
    final int groupIndex;
    final int childIndex;

    ItemClickListener(final AutostartRecordAdapter adapter, final AutostartItem item, final int groupIndex, final int childIndex) {
        this.adapter = adapter;
        this.item = item;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(final View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.item, this.groupIndex, this.childIndex);
        }
    }
}
