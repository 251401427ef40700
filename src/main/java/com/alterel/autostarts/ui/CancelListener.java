/*
 * Passes a dialog's cancel event to the given AutostartActions, and does nothing when no callback
 * was supplied.
 */
package com.alterel.autostarts.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final AutostartManagerActivity activity;
    final AutostartActions callback;

    CancelListener(AutostartManagerActivity activity, AutostartActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
