/*
 * Closes the main activity's space dialog and reports a dialog stat with click value 3.
 */
package com.ixvatra.security.main;

import android.view.View;

import com.alterel.ui.process.MainDialogStat;

// Dialog dismiss listener
class DismissDialogClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    DismissDialogClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check means a second click after dismissal does nothing and sends no second
        // stat. Clearing the field tells the other dialog handler that the dialog is gone.
        if (this.activity.spaceDialog != null) {
            this.activity.spaceDialog.dismiss();
            this.activity.spaceDialog = null;
            MainDialogStat.create().setDclick(3).report();
        }
    }
}
