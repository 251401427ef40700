/*
 * Holds a CrashReportService and one crash info string, and passes that string to sendReport when
 * run.
 */
package com.alterel.service;

class CrashReportRunnable implements Runnable {


    final CrashReportService service;

    CrashReportRunnable(CrashReportService s, String info) {
        super();
        service = s;
        crashInfo = info;
    }

    final String crashInfo;

    @Override
    public void run() {
        service.sendReport(crashInfo);
    }
}
