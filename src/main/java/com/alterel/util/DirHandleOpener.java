package com.alterel.util;

/**
 * Opens directory listings for the junk scans. A scan marks its start (begin or open) and end, so
 * the listings it opens belong to one scan session.
 */
public class DirHandleOpener {

    private static int sessions = 0;

    public static synchronized void begin() {
        sessions++;
    }

    public static void open() {
        begin();
    }

    public static synchronized void end() {
        if (sessions > 0) sessions--;
    }

    /** True while a scan session is open. */
    public static synchronized boolean inSession() {
        return sessions > 0;
    }

    /** The entries of the directory, or null when it cannot be listed. */
    public static SplittableFileList open(String path) {
        return CleanFileUtils.listDirectory(path);
    }

    public static SplittableFileList openDir(String path) {
        return CleanFileUtils.listDirectory(path);
    }

    /** The entries that the filter accepts, or null when the directory cannot be listed. */
    public static SplittableFileList openDir(String path, INameFilter filter) {
        return CleanFileUtils.listDirectoryFiltered(path, filter);
    }

    public static SplittableFileList openFiltered(String path, INameFilter filter) {
        return CleanFileUtils.listDirectoryFiltered(path, filter);
    }
}
