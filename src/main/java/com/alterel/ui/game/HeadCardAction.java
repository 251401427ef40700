/*
 * Builds and sends head card reports at once. Each static method makes a report for its own table,
 * fills in the card type, both source levels and its figures by key, and calls report. The byte
 * and short values go through set, and only show_time goes through setInt.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

/**
 * Reports of the game box head card: which card was shown and what the user fixed on it.
 */
public class HeadCardAction extends BaseStatsReporter {

    /**
     * The table name decides which report table the row goes to. The static methods pass the
     * action table or the show table.
     */
    public HeadCardAction(String tableName) {
        super(tableName);
    }

    /** A fix done from a head card, with the autostart counts it involved. */
    public static void reportAction(byte cardType, byte source, byte subSource, byte fixAction,
            short forbidCount, short runningCount, short repairCount, short fixedCount,
            short shownCount) {
        // Sent straight away, so the caller gets nothing back to add to.
        HeadCardAction report = new HeadCardAction("cmlite_game_headcard_action");
        report.set("card_type", cardType);
        // source and subSource are stored as source0 and source1.
        report.set("source0", source);
        report.set("source1", subSource);
        report.set("fix_action", fixAction);
        report.set("autostart_forbid", forbidCount);
        report.set("autostart_running", runningCount);
        report.set("autostart_repair", repairCount);
        report.set("autostart_fixed", fixedCount);
        report.set("autostart_shown", shownCount);
        // report is called only after every key is set, so the row goes out complete.
        report.report();
    }

    /** A head card shown, with the CPU figures and autostart counts behind it. */
    public static void reportGameHeadcardShow(byte cardType, byte source, byte subSource,
            byte appCount, byte cpuUsage, byte maxCpuUsage, byte cpuTemp, byte cpuBaseTemp,
            short forbidCount, short runningCount, short repairCount, short runningListCount,
            int showTime) {
        HeadCardAction report = new HeadCardAction("cmlite_game_headcard_show");
        report.set("card_type", cardType);
        report.set("source0", source);
        report.set("source1", subSource);
        // appCount and the CPU figures are bytes, so callers must fit them within -128 to 127
        // before calling.
        report.set("app_count", appCount);
        report.set("cpu_usage", cpuUsage);
        report.set("cpu_max", maxCpuUsage);
        report.set("cpu_temp", cpuTemp);
        report.set("cpu_base_temp", cpuBaseTemp);
        report.set("autostart_forbid", forbidCount);
        report.set("autostart_running", runningCount);
        report.set("autostart_repair", repairCount);
        // The running-list count goes under its own key, separate from autostart_running.
        report.set("autostart_running_list", runningListCount);
        report.setInt("show_time", showTime);
        report.report();
    }
}
