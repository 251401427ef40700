/*
 * Runnable that sends one game sample: the CPU, RAM and temperature values fixed at construction,
 * plus the owner's forbid, repair, running-repair and frl counts and cloud type and subtype, all
 * read from the owner at run time.
 */
package com.alterel.ui.game;

/**
 * 上报游戏样本采样结果
 *
 */
class GameReportTask implements Runnable {
    final AutoStartProblem owner;
    final int syncCpu;
    final int syncRam;
    final int syncTemp;
    GameReportTask(AutoStartProblem owner, int syncCpu, int syncRam, int syncTemp) {
        this.owner = owner;
        this.syncCpu = syncCpu;
        this.syncRam = syncRam;
        this.syncTemp = syncTemp;
    }
    @Override
    public void run() {
        // When iconCount is null the content id is sent as 0; otherwise it comes from iconCount's
        // getContentId.
        if (owner.iconCount != null)
            GameReport.reportGameSample(syncCpu, 
                    owner.forbidCount, owner.repairCount, owner.runningRepairCount, owner.frlCount, 
                    syncRam, syncTemp, 
                    owner.getCloudType(), owner.getCloudSubType(), owner.iconCount.getContentId());
        else
            GameReport.reportGameSample(syncCpu, 
                    owner.forbidCount, owner.repairCount, owner.runningRepairCount, owner.frlCount, 
                    syncRam, syncTemp, 
                    owner.getCloudType(), owner.getCloudSubType(), 0);
    }
}
