/*
 * Stop-button handler for a frequent-start row; it passes its item to onItemStop on the adapter's
 * listener, and does nothing if that listener is null.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

class FreqStartItemStopListener implements View.OnClickListener {
    final AbnormalDetectionAdapter adapter;
    final FreqStartItem item;

    FreqStartItemStopListener(AbnormalDetectionAdapter adapter, FreqStartItem item) {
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
