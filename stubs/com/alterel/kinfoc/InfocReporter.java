package com.alterel.kinfoc;

/**
 * Stand-in for the maker's analytics library (infoc) reporter: hands each report to
 * KInfocReporter, which keeps it in a local log.
 */
public class InfocReporter {
    private static final InfocReporter instance = new InfocReporter();

    public static InfocReporter getInstance() {
        return instance;
    }

    public void report(String table, String data) {
        KInfocReporter.getInstance().report(table, data);
    }
}
