/*
 * Holds a label, path, kind and count for one record owned by a ScanRecordHolder; the constructor
 * clears each field and then overwrites it, so the final values are the arguments.
 */
package com.alterel.scan3;

class ScanRecord {
    final ScanRecordHolder owner;

    public String label;
    public String path;
    public int kind;
    public int count;

    public ScanRecord(ScanRecordHolder owner, String label, String path, int kind, int count) {
        this.label = null;
        this.path = null;
        this.kind = 0;
        this.count = 0;

        this.owner = owner;
        this.label = label;
        this.path = path;
        this.kind = kind;
        this.count = count;
    }
}
