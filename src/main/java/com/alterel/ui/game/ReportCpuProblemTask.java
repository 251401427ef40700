/*
 * Sends one problem-action report for the high-CPU prompt from a background thread. It uses the
 * model captured when the task was posted, plus the owner's cloud type and subtype, both cast to
 * short.
 */
package com.alterel.ui.game;

class ReportCpuProblemTask implements Runnable {
    final CpuProblemView owner;
    final ExitGameProblemModel model;
    final int action;
    final int cloudType;

    ReportCpuProblemTask(CpuProblemView problemView, ExitGameProblemModel problemModel, int actionType, int type) {
        owner = problemView;
        model = problemModel;
        action = actionType;
        cloudType = type;
    }

    @Override
    public void run() {
        int type = model.getType();
        // Without a loaded cloud message, the content id is reported as 0; every other argument is
        // identical in both branches.
        if (owner.cloudMsg != null) {
            GameReport.reportProblemAction(action, model.getPackageName(), model.getTopAppName(),
                    model.getTopAppValue(), type, cloudType, (short) owner.getCloudType(), (short) owner.getCloudSubType(), owner.cloudMsg.getContentId());
        } else {
            GameReport.reportProblemAction(action, model.getPackageName(), model.getTopAppName(),
                    model.getTopAppValue(), type, cloudType, (short) owner.getCloudType(), (short) owner.getCloudSubType(), 0);
        }
    }
}
