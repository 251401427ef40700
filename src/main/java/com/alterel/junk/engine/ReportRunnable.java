/*
 * When run, refreshes a junk report from the scanner's current results. A StdJunkReport gets the
 * result map and list, a JunkCleanTracker also gets the advanced list, and other report types are
 * left untouched.
 */
package com.alterel.junk.engine;

import com.alterel.junkcleandata.JunkCleanTracker;
import com.alterel.junkcleandata.JunkReport;
import com.alterel.junkcleandata.StdJunkReport;

import java.util.ArrayList;
import java.util.Map;

class ReportRunnable implements Runnable {

    final JunkEngineImpl engine;

    final JunkReport report;

    ReportRunnable(JunkEngineImpl engine, JunkReport report) {
        this.engine = engine;
        this.report = report;
    }

    @Override
    public void run() {
        // All three results are read before the type check, so they are fetched even when the
        // report matches neither type.
        Map mapPkg = engine.scanner.getScanResultMap();
        ArrayList listPkg = engine.scanner.getScanResultList();
        ArrayList list = engine.scanner.getAdvScanResultList();

        if (report instanceof StdJunkReport) {
            StdJunkReport stdRpt = (StdJunkReport) report;
            stdRpt.updateReport(mapPkg, listPkg);
        } else if (report instanceof JunkCleanTracker) {
            JunkCleanTracker advRpt = (JunkCleanTracker) report;
            advRpt.updateReport(mapPkg, listPkg, list);
        }
    }

}
