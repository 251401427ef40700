/*
 * Lets a walk that measures bytes report each path with its size and offset as it goes.
 */
package com.alterel.util;

/**
 * Told of each item's size while a walk measures bytes.
 */
public interface ByteProgressListener {
    void onBytes(String path, long size, long offset);
}
