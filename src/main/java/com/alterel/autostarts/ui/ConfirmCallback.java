package com.alterel.autostarts.ui;

import com.alterel.security.scan.ui.dialog.ConfirmDialogListener;

/**
 * Resolves the disable confirmation: only the positive button applies the change, cancel and
 * dismiss restore the enabled state.
 */
class ConfirmCallback implements ConfirmDialogListener {
    final SwitchCheckListener holder;

    ConfirmCallback(final SwitchCheckListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDeny() {
        // Reverts the optimistic unchecked state written by SwitchCheckListener, then redraws so
        // the switch flips back on.
        this.holder.extras.put(AutostartSystemListActivity.CLASS_NAME, Boolean.TRUE);
        this.holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm() {
        this.holder.extras.put(AutostartSystemListActivity.CLASS_NAME, Boolean.FALSE);
        this.holder.adapter.owner.applyItemState(this.holder.item, false);
        this.holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismissCancel() {
        this.holder.extras.put(AutostartSystemListActivity.CLASS_NAME, Boolean.TRUE);
        this.holder.adapter.notifyDataSetChanged();
    }
}
