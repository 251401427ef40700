/*
 * Handles the guide dialog's button. Except for guideType 3, a checked box turns the guide off and
 * action (4, 3) is reported, which tells it apart from a cancel's (4, 6). The dialog always
 * finishes.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.prefs.AppSettings;

class GuideClickListener implements DialogInterface.OnClickListener {
    final GameBoxGuideDialog guideDialog;
    final int guideType;
    final CheckBox checkBox;
    final Context context;

    GuideClickListener(GameBoxGuideDialog guideDialog, int guideType,
                              CheckBox checkBox, Context context) {
        this.guideDialog = guideDialog;
        this.guideType = guideType;
        this.checkBox = checkBox;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (guideType != 3) {
            if (checkBox.isChecked()) {
                AppSettings.getInstance(context).setGuideEnabled(false);
            }
            guideDialog.reportAction(4, 3);
        }
        guideDialog.finish();
    }
}
