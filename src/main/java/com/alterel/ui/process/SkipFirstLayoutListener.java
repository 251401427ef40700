/*
 * Global-layout listener that lets the first layout pass go by and unregisters itself from the
 * result view on the second.
 */
package com.alterel.ui.process;

import android.view.ViewTreeObserver;

class SkipFirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProcessManagerActivity activity;
    /**
     * Starts false, so only the first callback sets it and returns early.
     */
    boolean firstLayoutDone;

    SkipFirstLayoutListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        if(!this.firstLayoutDone) {
            this.firstLayoutDone = true;
            return;
        }

        // From the second pass on, the listener is removed, so it gets no further callbacks.
        this.activity.resultView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
