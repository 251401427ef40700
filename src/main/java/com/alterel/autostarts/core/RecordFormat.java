/*
 * Maps a record key to its fixed record length in bytes and tells whether the record carries a
 * state byte; any other key gives size 0 and no state byte.
 */
package com.alterel.autostarts.core;

/**
 * The record layouts of the update files that CrcFileParser reads, by key: 1 is the white list
 * (major:4 + minor:4), 2 the start records (major:4 + minor:4 + state:1).
 */
final class RecordFormat {

    static int getRecordSize(int recordKey) {
        switch (recordKey) {
            case 1:
                return 8;
            case 2:
                return 9;
            default:
                return 0;
        }
    }

    static boolean hasStateByte(int recordKey) {
        return recordKey == 2;
    }
}
