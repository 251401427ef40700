/*
 * Copies a frequent-start row's checkbox state into the item's enabled flag, which getCheckedItems
 * reads to decide whether the item's package is returned and queued for removal.
 */
package com.alterel.process.abnormaldetection;

import android.widget.CompoundButton;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AbnormalDetectionAdapter      adapter;
    final FreqStartItem                 item;

    ItemCheckedListener(final AbnormalDetectionAdapter adapter, final FreqStartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.enabled = isChecked;
    }

}
