/*
 * Handles the answer to the confirm dialog that SwitchCheckListener opens when a switch is turned
 * off. Confirm writes FALSE under CLASS_NAME in the shared extras map and applies the off state
 * through the adapter's owner. Deny or dismiss puts TRUE back and only refreshes the list, so the
 * row is bound again.
 */
package com.alterel.autostarts.ui;

import com.alterel.security.scan.ui.dialog.ConfirmDialogListener;

class ConfirmCallback implements ConfirmDialogListener {
    final SwitchCheckListener switchListener;

    ConfirmCallback(final SwitchCheckListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onDeny() {
        this.switchListener.extras.put(AutostartSystemListActivity.CLASS_NAME, Boolean.TRUE);
        this.switchListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm() {
        this.switchListener.extras.put(AutostartSystemListActivity.CLASS_NAME, Boolean.FALSE);
        this.switchListener.adapter.owner.applyItemState(this.switchListener.item, false);
        this.switchListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismissCancel() {
        this.switchListener.extras.put(AutostartSystemListActivity.CLASS_NAME, Boolean.TRUE);
        this.switchListener.adapter.notifyDataSetChanged();
    }
}
