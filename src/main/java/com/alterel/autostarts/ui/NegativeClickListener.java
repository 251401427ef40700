/*
 * Passes a dialog's negative button click to the callback's onRefresh, and does nothing when no
 * callback was supplied.
 */
package com.alterel.autostarts.ui;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final AutostartManagerActivity activity;
    final AutostartActions callback;

    NegativeClickListener(AutostartManagerActivity activity, AutostartActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int id) {
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }
}
