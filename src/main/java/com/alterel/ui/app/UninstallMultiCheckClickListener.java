/*
 * Select-all click handler that reads the checkbox after the click has toggled it, then checks
 * every entry when checked and unchecks them all otherwise; without an adapter nothing happens.
 */
package com.alterel.ui.app;

import android.view.View;

class UninstallMultiCheckClickListener implements View.OnClickListener {
    final UninstallMultiAppActivity activity;

    UninstallMultiCheckClickListener(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.selectAllCheckBox.isChecked()) {
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.checkAll();
            }
        } else if (this.activity.listAdapter != null) {
            this.activity.listAdapter.uncheckAll();
        }
    }
}
