/*
 * Reports the power save guide state unless the switcher shows child 2. Guide state 1 gives result
 * 1, state 0 gives result 2, and any other state gives 3. If the game box scan applies and the
 * boost is on, it dismisses the guide, turns power save mode off and reports action 1 instead of
 * 2.
 */
package com.alterel.ui.game;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

class StatusReportTask implements Runnable {
    final GameBoxActivity activity;

    StatusReportTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean hasConfirm = activity.animationController.getDisplayedChild() == 2;
        if (!hasConfirm) {
            byte reportResult = 3;
            int guideState = PowerSaveManager.getInstance().queryGuideState();
            if (1 == guideState) {
                reportResult = 1;
            } else if (guideState == 0) {
                reportResult = 2;
            }
            int reportAction = 2;
            if (activity.scanHelper.isGameBoxScanEnabled(activity) && activity.autostartStats) {
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setGuideDismissed(true);
                GameBoxManager.setPowerSaveMode(false);
                reportAction = 1;
            }
            GameReport.reportStat(reportResult, (byte) reportAction);
        }
    }
}
