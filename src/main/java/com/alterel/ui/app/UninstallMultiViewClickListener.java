/*
 * Click handler that forwards the clicked view to the activity's onMenuClick.
 */
package com.alterel.ui.app;

import android.view.View;

class UninstallMultiViewClickListener implements View.OnClickListener {
    final UninstallMultiAppActivity activity;

    UninstallMultiViewClickListener(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onMenuClick(v);
    }
}
