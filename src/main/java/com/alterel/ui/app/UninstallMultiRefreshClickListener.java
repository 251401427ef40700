/*
 * Click handler that closes the multi-app screen through exitActivity, whichever view was clicked.
 */
package com.alterel.ui.app;

import android.view.View;

class UninstallMultiRefreshClickListener implements View.OnClickListener {
    final UninstallMultiAppActivity activity;

    UninstallMultiRefreshClickListener(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitActivity();
    }
}
