/*
 * Tracks one root request for AutostartAuthHelper. It shows a waiting tip when status text first
 * arrives and closes it on completion. When a status code comes in, it records timings and the
 * result, tells the helper, and schedules a follow-up check.
 */
package com.ixvatra.security.main;

import com.alterel.autostarts.ui.StatusCallback;
import com.alterel.root.RootAppDetector;
import com.alterel.ui.app.RootTipManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.util.RootTipUtil;

// Tracks a root request and reports its result
class ScanTimeoutListener implements StatusCallback {
    final AutostartAuthHelper owner;
    /**
     * startTime is the base for every measured duration. switchTime stays 0 until the tip is
     * shown.
     */
    public long startTime;
    public long switchTime;
    RootTipManager waitDialog;

    ScanTimeoutListener(AutostartAuthHelper owner) {
        this.owner = owner;
        this.startTime = 0;
        this.switchTime = 0;
        this.waitDialog = null;
    }

    @Override
    public void notifyText(String text) {
        // The tip is created only once per request and not while RootTipUtil blocks tips.
        // switchTime marks when the tip appeared, and the tip shows for 30000 ms.
        if (this.waitDialog == null && !RootTipUtil.isTipBlocked()) {
            this.switchTime = System.currentTimeMillis();
            this.waitDialog = new RootTipManager();
            String title = this.owner.getRootGuideTitle();
            String content = this.owner.getRootGuideContent();
            this.waitDialog.showTip(text, title, content);
            this.waitDialog.show(30000L);
        }
    }

    @Override
    public void notifyDone() {
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
        this.waitDialog = null;
    }

    @Override
    public void notifyCode(int status) {
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
        this.waitDialog = null;
        long endTime = System.currentTimeMillis();
        // The timings are first reset to 0, so a request that never showed a tip reports zero
        // durations.
        this.owner.autostartStats.setRootStartTime(0L);
        this.owner.autostartStats.setRootEndTime(0L);
        this.owner.rootUtils.setRootTime(0L);
        // For example, startTime 1000, switchTime 4000 and endTime 9000 record 3000 ms before the
        // tip and 5000 ms after it.
        if (0 != this.switchTime) {
            this.owner.autostartStats.setRootStartTime(this.switchTime - this.startTime);
            this.owner.autostartStats.setRootEndTime(endTime - this.switchTime);
        }
        // 3 stays as the result for any status not handled below, and in that case no callback is
        // made.
        this.owner.autostartStats.setRootResult(3);
        if (1 == status) {
            this.owner.resultCode = 1;
            long realEndTime = System.currentTimeMillis();
            this.owner.rootUtils.setRootTime(realEndTime - this.startTime);
            this.owner.rootUtils.setAuth(1);
            this.owner.rootUtils.setRkeeper(1);
            this.owner.autostartStats.setRootResult(1);
            this.owner.notifyResultCallback();
        } else if (status == 0 || 3 == status) {
            this.owner.resultCode = 2;
            this.owner.autostartStats.setRootResult(2);
            this.owner.rootUtils.setAuth(2);
            this.owner.notifyResultCallback();
        } else if (2 == status) {
            this.owner.resultCode = 2;
            this.owner.autostartStats.setRootResult(2);
            this.owner.rootUtils.setAuth(2);
            if (this.owner.isFromAutoRun() || this.owner.isFromCleanResult()) {
                this.owner.showRootAuthDialog();
            } else if (this.owner.isFromMainActivity()) {
                this.owner.notifyResultCallback();
            }
        }
        this.owner.autostartStats.setRootApp(RootAppDetector.getAuthenTag());
        // The stats are reported now, while the rootUtils report is sent by ScanTimeoutTask after
        // 10 seconds.
        BackgroundThread.getHandler().postDelayed(new ScanTimeoutTask(this), 10000L);
        this.owner.autostartStats.report();
    }
}
