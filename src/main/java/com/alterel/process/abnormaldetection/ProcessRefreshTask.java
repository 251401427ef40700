/*
 * Runnable that runs the CPU-abnormal check in ProcessDialogs with the application context, on
 * whatever thread it is posted to.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.ui.process.ProcessDialogs;
import com.ixvatra.security.MoSecurityApplication;

class ProcessRefreshTask implements Runnable {
    final AbnormalScenePhoneListener listener;

    ProcessRefreshTask(AbnormalScenePhoneListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        ProcessDialogs.checkCpuAbnormal(MoSecurityApplication.getInstance());
    }
}
