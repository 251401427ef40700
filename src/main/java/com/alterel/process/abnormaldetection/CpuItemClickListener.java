/*
 * Click handler for a CPU row that forwards the item to the adapter's listener as a CPU action;
 * clicks are dropped while that listener is null.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

class CpuItemClickListener implements View.OnClickListener {
    final AbnormalDetectionAdapter adapter;
    final AbnormalItemHolder item;

    CpuItemClickListener(AbnormalDetectionAdapter adapter, AbnormalItemHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.listener != null) {
            this.adapter.listener.onItemAction(AbnormalBaseGroup.Type.CPU, this.item);
        }

    }
}
