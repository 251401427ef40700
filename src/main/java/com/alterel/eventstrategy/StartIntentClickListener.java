/*
 * Positive-button handler of showCleanDialog's detail dialog for items with an open intent. It
 * launches that intent and records a BUTTON_TYPE_11 click; showCleanDialog only creates it in the
 * non-null intent branch.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.common.CommonUtils;
import com.alterel.functionfragment.JunkButtonStats;

class StartIntentClickListener implements DialogInterface.OnClickListener {
    final CleanDialogController outer;
    final Intent intent;

    StartIntentClickListener(CleanDialogController outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.startActivity(outer.context, intent);
        JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_11);
    }
}
