package com.alterel.autostarts.core;

/** Keyed (major, minor) record entry. */
public class AddressRecord {
    /**
     * Holds one record's major and minor values, keyed by buildKey.
     */
    public int major;
    public int minor;
}
