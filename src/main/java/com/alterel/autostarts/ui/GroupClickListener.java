/*
 * Forwards a click on a group row to the adapter's listener as onCheckChanged, with a flag from
 * the adapter telling whether the touch hit the row's stubborn area.
 */
package com.alterel.autostarts.ui;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final AutostartRecordAdapter adapter;
    final int position;
    final View view;
    final AutostartRecordGroup group;

    GroupClickListener(final AutostartRecordAdapter adapter, final int position, final View view, final AutostartRecordGroup group) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(final View view) {
        // Skipped when no listener is set or the stored position is not a valid group index.
        if (this.adapter.listener != null && this.adapter.isValidGroupIndex(this.position)) {
            final boolean touchOnStubborn = this.adapter.isTouchOnStubborn(this.view, this.group, this.position);
            this.adapter.listener.onCheckChanged(this.position, touchOnStubborn);
        }
    }
}
