/*
 * Plain mutable wrapper for a long timestamp, ordered by AppTimeComparator.
 */
package com.alterel.ui.game;

public class TimestampHolder {
    public long timestamp;

    public TimestampHolder(long time) {
        timestamp = time;
    }
}
