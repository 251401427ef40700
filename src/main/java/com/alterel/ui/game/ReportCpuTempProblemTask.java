/*
 * Sends one action report for the CPU-temperature prompt, built from the owner's state when the
 * task runs. The report carries the number of high-CPU apps, their summed CPU percent, the model's
 * memory and CPU usage cut to ints, the model type, and the cloud type and subtype.
 */
package com.alterel.ui.game;

class ReportCpuTempProblemTask implements Runnable {
    final CpuTempProblemView owner;
    final int cloudType;
    final int action;

    ReportCpuTempProblemTask(CpuTempProblemView problemView, int cloudType, int action) {
        owner = problemView;
        this.cloudType = cloudType;
        this.action = action;
    }

    @Override
    public void run() {
        // A null list counts as 0 apps, and totalHighCpuUsage likewise gives 0.
        int tempAppCount = 0;
        if (owner.highCpuApps != null) {
            tempAppCount = owner.highCpuApps.size();
        }

        int totalPercent = owner.totalHighCpuUsage();
        // The content id is sent as 0 when no cloud message was loaded.
        if (owner.cloudMsg != null) {
            GameReport.reportCpuTempAction(cloudType, tempAppCount,
                    (int) owner.model.getMemUsage(),
                    (int) owner.model.getCpuUsage(),
                    totalPercent,
                    owner.model.getType(), action,
                    owner.getCloudType(),
                    owner.getCloudSubType(), owner.cloudMsg.getContentId()
            );
        } else {
            GameReport.reportCpuTempAction(cloudType, tempAppCount,
                    (int) owner.model.getMemUsage(),
                    (int) owner.model.getCpuUsage(),
                    totalPercent,
                    owner.model.getType(), action,
                    owner.getCloudType(),
                    owner.getCloudSubType(), 0
            );
        }

    }
}
