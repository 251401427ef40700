/*
 * A clickable text span that, when tapped, asks the stored actions callback to dismiss and then
 * closes the stored dialog. Either step is skipped when its reference is null.
 */
package com.alterel.autostarts.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ixvatra.security.util.MyAlertDialog;

class ActionClickableSpan extends ClickableSpan {
    final AutostartManagerActivity activity;
    final AutostartActions callback;
    final MyAlertDialog dialog;

    ActionClickableSpan(final AutostartManagerActivity activity, final AutostartActions callback, final MyAlertDialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (this.callback != null) {
            this.callback.onDismiss();
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
