/*
 * Trims the disk icon directory to MAX_FILES entries, keeping the most recently modified files.
 */
package com.alterel.bitmapcache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the disk icon cache small: the least recently used icons past MAX_FILES are deleted.
 */
public class CacheTaskManager {
    static final int MAX_FILES = 300;
    private static CacheTaskManager sInstance = null;

    public static synchronized CacheTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheTaskManager();
        }
        return sInstance;
    }

    /**
     * synchronized so two trims never sort and delete at once; the argument is ignored.
     */
    public synchronized void run(Object unused) {
        File[] files = IconLoader.getCacheDir().listFiles();
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        // Sorts newest first by modification time, so indexes from MAX_FILES on hold the oldest
        // files. Example: 350 files leaves 300 and deletes 50, and 300 or fewer deletes nothing.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = MAX_FILES; i < files.length; i++) {
            files[i].delete();
        }
    }
}
