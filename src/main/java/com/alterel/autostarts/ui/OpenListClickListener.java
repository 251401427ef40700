/*
 * On click, opens the autostart list screen for a result, passing the values 1 (as a short) and 2.
 */
package com.alterel.autostarts.ui;

import android.view.View;

class OpenListClickListener implements View.OnClickListener {
    final AutostartManagerActivity activity;

    OpenListClickListener(final AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        AutostartListActivity.startForResult(this.activity, (short)1, 2);
    }
}
