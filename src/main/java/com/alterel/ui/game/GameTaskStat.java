/*
 * Builds one row of the game task report. create fills every key from its matching argument and
 * returns the row without sending it, so the caller decides when to report.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

/**
 * The game box page report: how the boost went, what the page showed and where it was opened from.
 */
public class GameTaskStat extends BaseStatsReporter {

    public GameTaskStat() {
        // Every instance writes to this one table name.
        super("cmlite_game_task");
    }

    public static GameTaskStat create(int taskStatus, int closeTotal, int ignoreTimes, int totalApp,
            int taskcloseNum, int notifycontentid, int notifyPkg, String toppkg_taskover, String intent,
            int groupNum, int ignoreNum, int platform, int timerstype, int floatType, int memPolicy,
            String memoryPolicyJson, int locator, int source) {
        // Ints go through setInt. The three strings (top package, intent, memory policy JSON) go
        // through set.
        GameTaskStat report = new GameTaskStat();
        report.setInt("taskstatus", taskStatus);
        report.setInt("closetotal", closeTotal);
        report.setInt("ignoretimes", ignoreTimes);
        report.setInt("totalapp", totalApp);
        report.setInt("taskclosenum", taskcloseNum);
        report.setInt("notifycontentid", notifycontentid);
        report.setInt("notifypkg", notifyPkg);
        report.set("toppkg", toppkg_taskover);
        report.set("intent", intent);
        report.setInt("groupnum", groupNum);
        report.setInt("ignorenum", ignoreNum);
        report.setInt("platform", platform);
        report.setInt("timerstype", timerstype);
        report.setInt("floattype", floatType);
        report.setInt("mempolicy", memPolicy);
        report.set("mempolicyjson", memoryPolicyJson);
        report.setInt("locator", locator);
        // The source argument is stored under the key source0, the same key the head card reports
        // use for their source.
        report.setInt("source0", source);
        return report;
    }
}
