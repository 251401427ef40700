package com.alterel.ui.process;

/**
 * Re-enables the touch listener and hands its items to the billow controller.
 */
class UpdateItemRunnable implements Runnable {
    final ProcessManagerActivity activity;

    UpdateItemRunnable(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Returns early if the list view or touch listener is not yet built or already released.
        if(this.activity.processListView == null) {
            return;
        }

        if(this.activity.touchListener == null) {
            return;
        }

        this.activity.touchListener.setEnabled(true);
        this.activity.billowController.setItems(this.activity.touchListener.getItems());
    }
}
