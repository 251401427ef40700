/*
 * Dialog button listener whose only action is calling showResultDialog on the activity, the same
 * call DialogMessageHandler makes on message 14.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener{
        final UninstallFreezeListActivity activity;
        ReloadDialogListener(UninstallFreezeListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.showResultDialog();
        }
    }
