/*
 * Handles the continue button of SpaceResultDialog: it bumps the shared click counter, reports it
 * with click type 1, and then dismisses the dialog while leaving the host activity open.
 */
package com.alterel.ui.dialog;

import android.view.View;

import com.alterel.functionactivity.stat.SlimmingResultPageStat;

class ContinueClickListener implements View.OnClickListener {

    final SpaceResultDialog dialog;

    ContinueClickListener(SpaceResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Incremented before reporting, so the first click reports 1.
        SpaceResultDialog.continueCount++;

        //上报继续释放按钮的点击次数。
        SlimmingResultPageStat stat = new SlimmingResultPageStat();
        stat.setClickTimes(SpaceResultDialog.continueCount);
        stat.setClickType(1);
        stat.report();

        dialog.dismiss();
    }
}
