/*
 * Holds a single play time in milliseconds; PlayRecordParseCallback creates these and
 * PlayRecordComparator sorts them.
 */
package com.alterel.ui.game;

/**
 * One day on which a game was played: the time (ms) of the play that recorded it.
 */
class PlayRecord {
    long time;

    PlayRecord(long time) {
        this.time = time;
    }
}
