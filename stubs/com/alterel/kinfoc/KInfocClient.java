package com.alterel.kinfoc;

/**
 * Stand-in for the maker's analytics library (kinfoc) client of its reporting service: hands each
 * report to KInfocReporter, which keeps it in a local log. It holds no connection to release.
 */
public class KInfocClient {
    private static final KInfocClient instance = new KInfocClient();

    public static KInfocClient getInstance() {
        return instance;
    }

    public void report(String table, String data) {
        KInfocReporter.getInstance().report(table, data);
    }

    public static void release() {
    }
}
