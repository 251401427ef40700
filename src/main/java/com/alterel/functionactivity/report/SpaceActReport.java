/*
 * Adds only setFrom, which stores the entrance code through setFuncId; everything else comes from
 * SlimmingActReport.
 */
package com.alterel.functionactivity.report;

import com.alterel.functionactivity.stat.SlimmingActReport;

/**
 * Activation report of the space manager screen: the table of SlimmingActReport, with the
 * entrance that opened the screen as its function id.
 */
public class SpaceActReport extends SlimmingActReport {

    public void setFrom(int from) {
        setFuncId(from);
    }
}
