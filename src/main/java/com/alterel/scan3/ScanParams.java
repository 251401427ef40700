/*
 * Immutable holder of a name, a count and a recursive flag, tied to an owning scan task.
 */
package com.alterel.scan3;

class ScanParams
{
    public final int count;
    public final boolean recursive;
    public final String name;
    final RubbishFileScanTask owner;

    ScanParams(RubbishFileScanTask rubbishFileScanTask, String name, int count, boolean recursive)
    {
        owner = rubbishFileScanTask;
        this.name = name;
        this.count = count;
        this.recursive = recursive;
    }
}
