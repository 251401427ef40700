package com.alterel.autostarts.core;

/** Start-record consumer interface (address / record notifications). */
public interface RecordListener {
    /** The address line ("a.b.c.d") of the record file. */
    void onAddress(String address);

    /** One record: major / minor, plus its type byte. */
    void onRecord(int major, int minor, byte type);
}
