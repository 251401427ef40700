package com.alterel.kinfoc;

/**
 * Stand-in for the maker's analytics library (kinfoc) sender in the service process. The real one
 * sends the reports kept to the maker's server; the stand-in sends nothing, so the reports stay in
 * KInfocReporter's local log.
 */
public class KinfocReporter {
    private static final KinfocReporter instance = new KinfocReporter();

    public static KinfocReporter getInstance() {
        return instance;
    }

    public void report() {
    }

    public void flush() {
    }
}
