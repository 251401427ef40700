/*
 * Callback interface for file operations. It has four notifications, for delete, rename, copy and
 * move, each taking two path strings, plus five integer queries on File objects, including a
 * pairwise comparison.
 */
package com.alterel.util;

import java.io.File;

public interface FileEventHandler {
    public abstract void onDeleted(String path, String basePath);

    public abstract void onRenamed(String path, String oldName);

    public abstract void onCopied(String path, String oldPath);

    public abstract void onMoved(String path, String oldPath);

    public abstract int getFileState(File file);

    public abstract int getFileScore(File file);

    public abstract int getFileWeight(File file);

    public abstract int getFileFlags(File file);

    public abstract int compareFiles(File file1, File file2);
}
