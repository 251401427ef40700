/*
 * Handles the main toolbar buttons. It opens the junk, boost or storage screen and reports both an
 * action letter and a MainClickStat.
 */
package com.ixvatra.security.main;

import android.view.View;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionactivity.stat.MainClickStat;
import com.alterel.lite.R;
import com.alterel.ui.boost.BoostMainActivity;

class ToolbarClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    ToolbarClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stat is built before the switch with the click time and scan state, and each branch
        // adds its type of 3, 2 or 4.
        MainClickStat mainClickStat = new MainClickStat().setClickTime(this.activity.getElapsedSinceResume()).setScanCompleted(this.activity.scanFinished);
        switch (v.getId()) {
            case R.id.to_junk:
                // The junk manager is started for a result with request code 103. The other two
                // pass 101 and 102 to their own start methods.
                this.activity.startActivityForResult(JunkManagerActivity.createIntent(this.activity, true, (byte) 3), 103);
                this.activity.reportStats.recordAction("c");
                mainClickStat.setType(3);
                break;
            case R.id.to_process:
                BoostMainActivity.launch(this.activity, 1, 101, this.activity.finishNeedsCallback);
                this.activity.reportStats.recordAction("b");
                mainClickStat.setType(2);
                break;
            case R.id.to_storage:
                SpaceManagerActivity.start(this.activity, 102, 1);
                this.activity.reportStats.recordAction("d");
                mainClickStat.setType(4);
                break;
        }
        // Reported after the switch for any view, so an id outside the three cases is still
        // reported, with no setType call.
        mainClickStat.report();
    }
}
