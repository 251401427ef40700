/*
 * Handles the done button of SpaceResultDialog: it reports how many continue clicks happened with
 * click type 2, resets the shared counter for the next session and finishes the host activity.
 */
package com.alterel.ui.dialog;

import android.view.View;

import com.alterel.functionactivity.stat.SlimmingResultPageStat;

//点击事件监听
class DoneClickListener implements View.OnClickListener {

    final SpaceResultDialog dialog;

    DoneClickListener(SpaceResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        //上报点击完成按钮的点击事件。
        SlimmingResultPageStat stat = new SlimmingResultPageStat();
        stat.setClickTimes(SpaceResultDialog.continueCount);
        stat.setClickType(2);
        stat.report();
        SpaceResultDialog.continueCount = 0;
        dialog.hostActivity.finish();
    }
}
