/*
 * Stop-button handler for a CPU row that hands its item to the adapter listener's onItemStop, and
 * does nothing while that listener is null.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

class CpuItemStopListener implements View.OnClickListener {
    final AbnormalDetectionAdapter adapter;
    final AbnormalItemHolder item;

    CpuItemStopListener(AbnormalDetectionAdapter adapter, AbnormalItemHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.listener != null) {
            this.adapter.listener.onItemStop(this.item);
        }

    }
}
