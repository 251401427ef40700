/*
 * SplittableFileList view over a NativeScanResult, whose file names and directory names are
 * already separate. getFiles and getDirectories wrap the matching list in a new WrappedStringList
 * on every call, without touching the disk.
 */
package com.alterel.util;

/** Mapview for a directory on disk. */
class DirectorySplitView extends WrappedStringList implements SplittableFileList {
    private static final boolean assertionsDisabled = !CleanFileUtils.class.desiredAssertionStatus();

    public DirectorySplitView(NativeScanResult scanResult) {
    	super(scanResult);
    }

    /** Get the files item. */
    @Override
    public FileList getFiles() {
    	// The type check runs only when assertions are enabled for CleanFileUtils.
    	if ((! assertionsDisabled) && (! (this.delegate instanceof NativeScanResult))) {
    				throw new AssertionError();
		}
        return new WrappedStringList(((NativeScanResult)this.delegate).getFileNames());
    }

    /** Get the directories item. */
    @Override
    public FileList getDirectories() {
    	if ((! assertionsDisabled) && (! (this.delegate instanceof NativeScanResult))) {
    				throw new AssertionError();
		}
        return new WrappedStringList(((NativeScanResult)this.delegate).getDirectoryNames());
    }

}
