package com.alterel.util;

import java.io.Closeable;

/**
 * Closing streams, readers and cursors where a failure to close changes nothing.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing left to do with it
        }
    }
}
