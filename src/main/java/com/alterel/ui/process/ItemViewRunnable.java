package com.alterel.ui.process;

import android.view.View;

/**
 * Slides one row out through the touch listener once its app has stopped.
 */
class ItemViewRunnable implements Runnable {
    final ProcessManagerActivity activity;
    final View view;
    final int position;

    ItemViewRunnable(ProcessManagerActivity activity, View v, int pos) {
        this.activity = activity;
        this.view = v;
        this.position = pos;
    }

    public void run() {
        // Does nothing if the touch listener or view is null.
        if(this.activity.touchListener != null && this.view != null) {
            this.activity.remainingCount++; // onRestart counted the row out, and the dismiss counts it out again
            this.activity.touchListener.dismissItem(this.view, this.position);
        }
    }
}
