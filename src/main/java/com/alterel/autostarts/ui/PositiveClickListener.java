/*
 * Passes a dialog's positive button click to the callback's onConfirm, and does nothing when no
 * callback was supplied.
 */
package com.alterel.autostarts.ui;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final AutostartManagerActivity activity;
    final AutostartActions callback;

    PositiveClickListener(AutostartManagerActivity activity, AutostartActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int id) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
