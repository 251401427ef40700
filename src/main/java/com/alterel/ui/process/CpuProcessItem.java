/*
 * An app entry for the CPU list that adds a flag and a rank, which ItemComparator sorts by.
 */
package com.alterel.ui.process;

public class CpuProcessItem extends CpuAppEntry {
    public boolean flagged;
    public int rank;
}
