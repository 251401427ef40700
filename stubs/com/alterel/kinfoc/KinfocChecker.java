package com.alterel.kinfoc;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the maker's analytics library (kinfoc) checker. enabled turns on debug logging;
 * check tells whether reports are kept that the server has not had (here: the local log holds any).
 */
public class KinfocChecker {
    public static boolean enabled = false;

    public static boolean check(Context context) {
        File log = KInfocReporter.getLogFile();
        return log != null && log.length() > 0;
    }
}
