/*
 * Reports the root situation. When root is connected it reports 1 with a source taken from two
 * stored settings; otherwise it reports 2 with source 0.
 */
package com.ixvatra.security.main;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

// Root situation reporting task
final class RootSituationTask implements Runnable {
    @Override
    public void run() {
        if (RootManager.getInstance().isConnected()) {
            boolean authByPrompt;
            // Both settings default to 2 when missing, so only a stored 1 counts as set.
            int authScanRoot = AppSettings.getInstance(MoSecurityApplication.getInstance()).getInt("rtmtda", 2);
            boolean authByScan = authScanRoot == 1;
            if (AppSettings.getInstance(MoSecurityApplication.getInstance()).getInt("rtmtdp", 2) == 1) {
                authByPrompt = true;
            } else {
                authByPrompt = false;
            }
            // Prompt takes priority over scan. Both set gives (1, 2), scan only gives (1, 1), and
            // neither gives (1, 0).
            if (authByPrompt) {
                RootSituationReport.reportSituation(1, 2);
                return;
            } else if (authByScan) {
                RootSituationReport.reportSituation(1, 1);
                return;
            } else {
                RootSituationReport.reportSituation(1, 0);
                return;
            }
        }
        // Only reached when root is not connected.
        RootSituationReport.reportSituation(2, 0);
    }
}
