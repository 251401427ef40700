/*
 * A statistics record for the root situation. It has static helpers that build and send one
 * report, either right away or five minutes later through RootSituationTask.
 */
package com.ixvatra.security.main;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.watcher.BackgroundThread;

public class RootSituationReport extends BaseStatsReporter {
    private static boolean reported = false;

    public RootSituationReport() {
        super("cmlite_root_situ");
    }

    @Override
    protected void reset() {
        super.reset();
    }

    public void setRootAuth(int rootAuth) {
        putInt("rootauth", rootAuth);
    }

    public void setAuthFrom(int authFrom) {
        putInt("authfrom", authFrom);
    }

    /**
     * Each call builds a new report and calls prepare() before report().
     */
    static void reportSituation(int rootauth, int authfrom) {
        RootSituationReport report = new RootSituationReport();
        report.setRootAuth(rootauth);
        report.setAuthFrom(authfrom);
        report.prepare();
        report.report();
    }

    /**
     * Posts RootSituationTask to the background handler to run after 300000 ms, which is five
     * minutes. Each call schedules another run.
     */
    public static void scheduleReport() {
        BackgroundThread.getHandler().postDelayed(new RootSituationTask(), 300000L);
    }
}
