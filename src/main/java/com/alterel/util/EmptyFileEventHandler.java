/*
 * Base FileEventHandler in which every method does nothing: the four notifications are empty and
 * all five integer queries return 0. It is abstract, so it must be subclassed, and subclasses
 * override only the callbacks they need.
 */
package com.alterel.util;

import java.io.File;

public abstract class EmptyFileEventHandler implements FileEventHandler {
    @Override
    public void onRenamed(String path, String oldName) {
    }

    @Override
    public void onCopied(String path, String oldPath) {
    }

    @Override
    public int getFileState(File file) {
        return 0;
    }

    @Override
    public int getFileFlags(File file) {
        return 0;
    }

    @Override
    public void onMoved(String path, String oldName) {
    }

    @Override
    public void onDeleted(String path, String childName) {
    }

    @Override
    public int getFileScore(File file) {
        return 0;
    }

    @Override
    public int getFileWeight(File file) {
        return 0;
    }

    @Override
    public int compareFiles(File file1, File file2) {
        return 0;
    }

}
