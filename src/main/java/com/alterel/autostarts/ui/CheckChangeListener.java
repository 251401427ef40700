/*
 * Passes a row check box change for one item, with its group and child index, to the adapter's
 * listener, and records the new state on the item if the listener accepts it.
 */
package com.alterel.autostarts.ui;

import android.widget.CompoundButton;

import com.alterel.autostarts.core.AutostartItem;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AutostartRecordAdapter adapter;
    final AutostartItem item;
    final int groupIndex;
    final int childIndex;

    CheckChangeListener(final AutostartRecordAdapter adapter, final AutostartItem item, final int groupIndex, final int childIndex) {
        this.adapter = adapter;
        this.item = item;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (this.adapter.listener != null && this.adapter.listener.onItemToggle(this.item, isChecked, this.groupIndex, this.childIndex, true)) {
            // When accepted, second count becomes 2 for checked and 1 for unchecked, and first
            // count becomes 1; with no listener or a refusal the item is untouched.
            this.item.setSecondCount(isChecked ? 2 : 1);
            this.item.setFirstCount(1);
        }
    }
}
