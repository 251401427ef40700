/*
 * Holds the per-entry list state for an abnormal CPU entry: the entry, a fresh detail report,
 * selection and check flags, a label and a level.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.func.process.AbnormalCpuEntry;

final class AbnormalItemHolder {

    protected final AbnormalCpuEntry entry;
    protected final LagPkgDetailReport details;
    protected boolean selected;
    protected boolean checked;
    protected String label;
    /**
     * Items start out enabled.
     */
    protected boolean enabled = true;
    protected int level;

    public AbnormalItemHolder(AbnormalCpuEntry entry) {
        this.entry = entry;
        this.details = new LagPkgDetailReport();
    }
}
