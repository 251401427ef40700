package com.alterel.util;

import java.util.List;

/**
 * Options and results of a cache delete: the selected and skipped flags and files it reads, each
 * deleted file and the final counts it is told.
 */
public interface FileDeleteCallback {
    int getSelectedFlags();

    int getSkippedFlags();

    int getErrorCount();

    List getPendingFiles();

    List getDeletedFiles();

    void onFileDeleted(String path, long size);

    void onDeleteFinished(int fileCount, int dirCount, int errorCount, int selectedFlags, int skippedFlags);
}
