/*
 * Dialog callback that applies a pending row check on confirm and does nothing on cancel.
 */
package com.alterel.ui.process;

class ProcessActionTask implements ProcessActionListener {
    final ProcessManagerActivity activity;
    final int index;
    /**
     * The index and new state are captured when the dialog is built and are applied only if the
     * user confirms.
     */
    final boolean enabled;

    ProcessActionTask(ProcessManagerActivity activity, int index, boolean enabled) {
        this.activity = activity;
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Cancel leaves the row as it was, so this is the only place the change is made.
        this.activity.checkRow(this.index, this.enabled);
    }
}
