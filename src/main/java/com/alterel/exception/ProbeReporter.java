/*
 * Sends a cm_probe_exception analytics record whose query string joins the three values, for
 * example mtype=1&stype=2&xinfo=abc.
 */
package com.alterel.exception;

import com.alterel.kinfoc.KInfocReporter;

public class ProbeReporter {
    
    public static final void report(int mtype, int stype, String xinfo) {
        KInfocReporter.getInstance().report("cm_probe_exception",
                "mtype=" + mtype 
                + "&stype=" + stype 
                + "&xinfo=" + xinfo);
    }
}
