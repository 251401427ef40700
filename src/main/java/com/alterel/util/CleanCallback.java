/*
 * Lets a batch delete read its flags and its skip and file lists from the caller, report each
 * deleted file with its size, and report the final counts through setCounts.
 */
package com.alterel.util;

import java.util.List;

/**
 * Options and results of one batch delete: the delete flags and lists it reads, and the deleted
 * files and final counts it is told.
 */
public interface CleanCallback {
    int getFlags();

    int getExtraFlags();

    int getResultFlags();

    /** Paths the delete must leave. */
    List getSkipList();

    List getFileList();

    void onFileDeleted(String path, long size);

    /** Clean type, clean count, scan type, error count and total size, in that order. */
    void setCounts(int cleanType, int cleanCount, int scanType, int errorCount, int totalSize);
}
