package com.alterel.autostarts.ui;

import android.view.View;

/**
 * Toggles a whole group when allowed and reports the group's new checked state to the listener.
 */
class GroupClickListener implements View.OnClickListener {
    final AutostartRecordAdapter holder;
    final int position;
    final View view;
    final AutostartRecordGroup group;

    GroupClickListener(final AutostartRecordAdapter holder, final int position, final View view, final AutostartRecordGroup group) {
        this.holder = holder;
        this.position = position;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(final View view) {
        if (this.holder.listener != null && this.holder.isValidGroupIndex(this.position)) {
            // Uses the captured row view, not the clicked view passed to onClick.
            final boolean toggleGroup = this.holder.isTouchOnStubborn(this.view, this.group, this.position);
            this.holder.listener.onCheckChanged(this.position, toggleGroup);
        }
    }
}
