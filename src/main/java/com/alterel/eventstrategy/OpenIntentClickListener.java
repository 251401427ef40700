/*
 * Negative-button handler in showSummaryDialog. It starts the stored intent through
 * CommonUtils.startActivity and then records a BUTTON_TYPE_11 click in JunkButtonStats. A null
 * intent makes the click do nothing.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.common.CommonUtils;
import com.alterel.functionfragment.JunkButtonStats;

class OpenIntentClickListener implements DialogInterface.OnClickListener {
    final CleanDialogController outer;
    final Intent intent;

    OpenIntentClickListener(CleanDialogController outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (intent != null) {
            CommonUtils.startActivity(outer.context, intent);
            JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_11);
        }
    }
}
