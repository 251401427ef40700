package com.alterel.ui.process;

/**
 * After a kill, slides the ended rows out of the list.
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

        // Slides the ended rows out; the listener then shows the result page.
        this.activity.touchListener.animateListIn(true);
    }
}
