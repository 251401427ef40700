/*
 * A raw Comparator over PlayRecord objects. Any other non-null type fails the cast with
 * ClassCastException.
 */
package com.alterel.ui.game;

import java.util.Comparator;

/**
 * Orders play records oldest first; a null record sorts before any other.
 */
class PlayRecordComparator implements Comparator {
    final GameBoxManager owner;

    PlayRecordComparator(GameBoxManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // A null side counts as Long.MIN_VALUE, so two nulls compare as equal.
        long left = lhs == null ? Long.MIN_VALUE : ((PlayRecord) lhs).time;
        long right = rhs == null ? Long.MIN_VALUE : ((PlayRecord) rhs).time;
        // Plain comparisons avoid subtracting longs, which could overflow when one side is
        // Long.MIN_VALUE.
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
