package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A growable list of strings that a FileList view reads and edits in place.
 */
public class StringStore {

    private final List<String> items;

    public StringStore() {
        items = new ArrayList<String>();
    }

    public StringStore(List<String> items) {
        this.items = new ArrayList<String>(items);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized String get(int index) {
        return items.get(index);
    }

    public synchronized void set(int index, String value) {
        items.set(index, value);
    }

    public synchronized void add(String value) {
        items.add(value);
    }

    /** Keeps the first len items; a larger len changes nothing. */
    public synchronized void truncate(int len) {
        while (items.size() > len && len >= 0) {
            items.remove(items.size() - 1);
        }
    }

    /** Drops the items; the store is not used afterwards. */
    public synchronized void release() {
        items.clear();
    }
}
