/*
 * Click handler that opens the result view's share dialog, passing the process manager activity
 * and false.
 */
package com.alterel.ui.process;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final ProcessManagerActivity activity;

    PageClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // resultView is read when the click happens.
        this.activity.resultView.showShareDialog(this.activity, false);
    }
}
