/*
 * Forwards a tap on a compact child row to the adapter's listener as onItemSelect with that row's
 * item, and does nothing once the listener is null.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

    final AbnormalDetectionAdapter      adapter;
    final Object                        item;

    ChildClickListener(final AbnormalDetectionAdapter adapter, final Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null != this.adapter.listener) {
            this.adapter.listener.onItemSelect(this.item);
        }
    }

}
