package com.alterel.util;

/**
 * The entries of one directory as the native walker lists them: all names, and the file and
 * directory names apart.
 */
public class NativeScanResult extends StringStore {

    private final StringStore fileNames = new StringStore();
    private final StringStore directoryNames = new StringStore();

    /** Adds one entry of the directory. */
    public void addEntry(String name, boolean isDir) {
        add(name);
        if (isDir) {
            directoryNames.add(name);
        } else {
            fileNames.add(name);
        }
    }

    public StringStore getFileNames() {
        return fileNames;
    }

    public StringStore getDirectoryNames() {
        return directoryNames;
    }

    @Override
    public void release() {
        super.release();
        fileNames.release();
        directoryNames.release();
    }
}
