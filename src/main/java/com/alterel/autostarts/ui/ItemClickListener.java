package com.alterel.autostarts.ui;

import android.view.View;

import com.alterel.autostarts.core.AutostartItem;

/**
 * Reports a tap on a record row with its group and child indices; does nothing with no listener.
 */
class ItemClickListener implements View.OnClickListener {
    final AutostartRecordAdapter holder;
    final AutostartItem item;
    final int groupIndex;
    final int childIndex;

    ItemClickListener(final AutostartRecordAdapter holder, final AutostartItem item, final int groupIndex, final int childIndex) {
        this.holder = holder;
        this.item = item;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(final View view) {
        if (this.holder.listener != null) {
            this.holder.listener.onItemClick(this.item, this.groupIndex, this.childIndex);
        }
    }
}
