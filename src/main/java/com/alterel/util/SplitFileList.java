/*
 * ArrayFileList of entry names under rootPath that splits into a files list and a directories list
 * on demand. getFiles and getDirectories each hand over their list and drop the cached reference,
 * so the caller owns it and a repeat call rebuilds it. The first split checks every entry on disk.
 * Later rebuilds derive a missing half from the half still cached, without disk access.
 */
package com.alterel.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Mapview for a directory on disk. */
class SplitFileList extends ArrayFileList implements SplittableFileList {
    private static final boolean assertionsDisabled = !CleanFileUtils.class.desiredAssertionStatus();
    private String rootPath = null;
    private ArrayFileList files = null;
    private ArrayFileList directories = null;

    /**
     * A null dirs array makes the superclass throw NullPointerException, and an empty rootPath
     * throws IllegalArgumentException.
     */
    public SplitFileList(String rootPath, String[] dirs) {
        super(dirs);
        this.rootPath = rootPath;

        if (TextUtils.isEmpty(this.rootPath)) {
            throw new IllegalArgumentException();
        }
    }

    /** Discard the directory contents.
     */
    @Override
    public void clear() {
    	if (this.directories != null) {
    		this.directories.clear();
    		this.directories = null;
    	}
    	if (this.files != null) {
    		this.files.clear();
    		this.files = null;
    	}
        // After clear the items are null, so partitionEntries builds nothing and both getters
        // return null.
        super.clear();
    }

    /** Get the files item. */
    @Override
    public FileList getFiles() {
    	ArrayFileList ret = null;
    	if (this.files != null) {
    		ret = this.files;
    		this.files = null;
    	} else {
    		partitionEntries();
    		if (this.files != null) {
        		ret = this.files;
        		this.files = null;
    		}
    	}
        return ret;
    }

    /** Get the directories item. */
    @Override
    public FileList getDirectories() {
    	ArrayFileList ret = null;
    	if (this.directories != null) {
    		ret = this.directories;
    		this.directories = null;
    	} else {
    		partitionEntries();
    		if (this.directories != null) {
        		ret = this.directories;
        		this.directories = null;
    		}
    	}
        return ret;
    }

    private void partitionEntries() {
    	/*
    	 * Put files and directories into separate arrays
    	 */
    	if (this.directories == null) {
    		// With both halves missing, each name gets one isDirectory check. For example, items
    		// {a, b} where only a is a directory gives files {b} and directories {a}.
    		if (this.files == null) {
    			// Neither list exists yet: check each entry on disk.
        		String[] array = this.items;
        		if (array != null) {
        			List<String> tmpFiles = new ArrayList<String>();
        			List<String> tmpDir = new ArrayList<String>();
        			for (String filename : array) {
        				if (new File(this.rootPath, filename).isDirectory()) {
        					tmpDir.add(filename);
        				} else {
        					tmpFiles.add(filename);
        				}
        			}
        			this.files = new ArrayFileList(tmpFiles.toArray(new String[tmpFiles.size()]));
        			this.directories = new ArrayFileList(tmpDir.toArray(new String[tmpDir.size()]));
        		}
    		} else {
        		// With files cached, directories become every name not in files, or a copy of all
        		// names when files is empty. Continuing the example, after getDirectories has
        		// taken {a}, a repeat call derives {a} again from the cached files {b}.
        		String[] array = this.items;
        		if (array != null) {
        			String[] subarray = this.files.items;
        			if (subarray == null || subarray.length == 0) {
            			this.directories = new ArrayFileList(CleanFileUtils.copyPrefix(array, array.length));
        			} 
        			else {
            			List<String> tmpDir = new ArrayList<String>();
            			for (String filename : array) {
            				if (! containsName(this.files.items, filename)) {
                                tmpDir.add(filename);
            				}
            			}
            			this.directories = new ArrayFileList(tmpDir.toArray(new String[tmpDir.size()]));
    				}
    			}
    		}
    	} 
    	
    	else if (this.files == null) {
    		// Mirror case: files become every name not in the cached directories, or all names
    		// when there are no directories.
    		String[] array = this.items;
    		if (array != null) {
    			String[] subarray = this.directories.items;
    			if (subarray == null || subarray.length == 0) {
        			this.files = new ArrayFileList(CleanFileUtils.copyPrefix(array, array.length));
    			} 
    			else {
        			List<String> tmpFiles = new ArrayList<String>();
        			for (String filename : array) {
                        if (! containsName(this.directories.items, filename)) {
                        	tmpFiles.add(filename);
                        }
        			}
        			this.files = new ArrayFileList(tmpFiles.toArray(new String[tmpFiles.size()]));
    			}
    		}
    	}
    }

    private boolean containsName(String[] array, String filename) {
    	boolean found = false;
    	// Null arguments are checked only when assertions are enabled for CleanFileUtils. Names
    	// must match exactly and case-sensitively, with a linear scan per lookup.
    	if (! assertionsDisabled && (array == null || filename == null)) {
    		throw new AssertionError();
		}
        for (String item : array) {
        	if (item.equals(filename)) {
        		found = true;
        		break;
        	}
        }
        return found;
    }
}
