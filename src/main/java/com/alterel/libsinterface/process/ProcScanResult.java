/*
 * Holds one scan result code, which starts as RESULT_UNKNOWN (0) until a caller sets it, for
 * example to RESULT_CHECKED.
 */
package com.alterel.libsinterface.process;

public class ProcScanResult {

    public static final int RESULT_CHECKED = 1;
    public static final int RESULT_UNKNOWN = 0;
    public static final int STRATEGY_KILL = 1;
    public static final int STRATEGY_NORMAL = 0;

    public int result;

    public ProcScanResult() {
        result = RESULT_UNKNOWN;
    }
}
