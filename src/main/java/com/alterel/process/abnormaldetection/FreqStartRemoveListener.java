/*
 * Forwards a tap on a compact frequent-start row's action button to the adapter's listener as a
 * FREQSTART action for that item, and is skipped when the listener is null.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

class FreqStartRemoveListener implements View.OnClickListener {

    final AbnormalDetectionAdapter      adapter;
    final FreqStartItem                 item;

    FreqStartRemoveListener(final AbnormalDetectionAdapter adapter, final FreqStartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null != this.adapter.listener) {
            this.adapter.listener.onItemAction(AbnormalBaseGroup.Type.FREQSTART, this.item);
        }
    }

}
