/*
 * Reads typed values by integer key, falling back to given defaults.
 */
package com.alterel.junk.engine;

public interface IntValueReader {
    boolean getBoolean(int key, boolean defaultValue);

    int getInt(int key, int defaultValue);

    long getLong(int key, long defaultValue);
}
