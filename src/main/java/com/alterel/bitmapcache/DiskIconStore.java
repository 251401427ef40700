/*
 * Marks an icon file as just used by setting its modification time to now, which moves it to the
 * front of CacheTaskManager's newest-first trim.
 */
package com.alterel.bitmapcache;

import java.io.File;

/**
 * The icons kept on disk: an icon that is shown is marked as used, so the cache trim keeps it.
 */
public class DiskIconStore {
    private static DiskIconStore sInstance = null;

    public static synchronized DiskIconStore getInstance() {
        if (sInstance == null) {
            sInstance = new DiskIconStore();
        }
        return sInstance;
    }

    public void addFile(String path) {
        new File(path).setLastModified(System.currentTimeMillis());
    }
}
