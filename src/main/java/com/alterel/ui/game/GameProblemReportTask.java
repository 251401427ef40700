/*
 * Sends one game-problem report from a background task. The report carries the model's source,
 * package, value, memory and state, and the card's cloud type and subtype narrowed to short.
 */
package com.alterel.ui.game;

/**
 * Reports a problem-card action, adding the cloud content id when a cloud message is present and 0
 * otherwise.
 */
class GameProblemReportTask implements Runnable {
    final LowMemoryProblemView owner;

    /**
     * LowMemoryProblemView passes its card id as action and its action code as result. For
     * example, an ignore click sends action 3 and result 2.
     */
    final int action;
    final ExitGameProblemModel model;
    final int result;

    GameProblemReportTask(LowMemoryProblemView owner, int action, ExitGameProblemModel model, int result) {
        this.owner = owner;
        this.action = action;
        this.model = model;
        this.result = result;
    }

    @Override
    public void run() {
        // cloudMsg is read when the task runs, not when it was built, so the report uses whatever
        // message the card holds at that moment.
        if (owner.cloudMsg != null) {
            GameReport.reportGameProblem(action, model.getSource(), model.getPackageName(),
                    model.getSourceValue(), model.getSourceMemoryKb(), model.getState(), result, (short)owner.getCloudType(), (short)owner.getCloudSubType(), owner.cloudMsg.getContentId());
        } else {
            GameReport.reportGameProblem(action, model.getSource(), model.getPackageName(),
                    model.getSourceValue(), model.getSourceMemoryKb(), model.getState(), result, (short)owner.getCloudType(), (short)owner.getCloudSubType(), 0);
        }
    }
}
