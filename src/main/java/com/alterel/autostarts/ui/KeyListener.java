/*
 * Lets an AutostartActions decide how a dialog handles the back key.
 */
package com.alterel.autostarts.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements DialogInterface.OnKeyListener {

    final AutostartManagerActivity activity;
    final AutostartActions callback;

    KeyListener(AutostartManagerActivity activity, AutostartActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (this.callback != null) {
            // On the first back press, a true result from isDismissable consumes the key, so the
            // dialog's default back handling does not run. Repeats and other keys return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return this.callback.isDismissable();
            }
        }
        return false;
    }
}
