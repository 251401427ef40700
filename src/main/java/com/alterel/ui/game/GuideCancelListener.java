/*
 * Handles cancelling the guide dialog. Except for guideType 3, a checked box turns the guide off
 * in settings and action (4, 6) is reported. The dialog always finishes.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.prefs.AppSettings;

class GuideCancelListener implements DialogInterface.OnCancelListener {
    final GameBoxGuideDialog guideDialog;
    final int guideType;
    final CheckBox checkBox;
    final Context context;

    GuideCancelListener(GameBoxGuideDialog guideDialog, int guideType,
                               CheckBox checkBox, Context context) {
        this.guideDialog = guideDialog;
        this.guideType = guideType;
        this.checkBox = checkBox;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Guide type 3 skips both the setting change and the report, and only finishes.
        if (guideType != 3) {
            if (checkBox.isChecked()) {
                AppSettings.getInstance(context).setGuideEnabled(false);
            }
            guideDialog.reportAction(4, 6);
        }
        guideDialog.finish();
    }
}
