package com.alterel.kcmutil;

import com.alterel.util.CleanFileUtils;
import com.alterel.util.INameFilter;
import com.alterel.util.IProgressCtrl;
import com.alterel.util.NativeScanResult;
import com.alterel.util.ProgressListener;
import com.alterel.util.StorageUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.List;

/**
 * Stands in for the folder listing and sizing of the native library kcmutil (the native members
 * of com.alterel.util.StorageUtil that the app reaches on Android 15), done with java.io.File.
 */
@Implements(StorageUtil.class)
public class ShadowStorageUtil {

    /** The entries of a folder that the filter keeps, or null when it cannot be listed. */
    @Implementation
    protected static NativeScanResult a(String path, INameFilter filter) {
        String[] names = new File(path).list();
        if (names == null) {
            return null;
        }
        NativeScanResult result = new NativeScanResult();
        for (String name : names) {
            boolean isDir = new File(path, name).isDirectory();
            if (filter == null || filter.accept(path, name, isDir)) {
                result.addEntry(name, isDir);
            }
        }
        return result;
    }

    /** Its folder walk to a depth, with the contract of the app's own Java walk, which does it. */
    @Implementation
    protected static void a(String path, int level, IProgressCtrl ctrl, long[] size, List paths) {
        CleanFileUtils.collectFilePaths(new File(path), level, ctrl, size, paths, null);
    }

    /** A file's size. */
    @Implementation
    protected static long b(String path) {
        return new File(path).length();
    }

    /** Whether a folder holds at least min entries. */
    @Implementation
    protected static boolean b(String path, int min) {
        String[] names = new File(path).list();
        return names != null && names.length >= min;
    }

    /** The same walk, its progress and links left aside. */
    @Implementation
    protected static void b(String path, int level, IProgressCtrl ctrl, long[] size, List paths,
            ProgressListener progress, boolean followLinks) {
        CleanFileUtils.collectFilePaths(new File(path), level, ctrl, size, paths, null);
    }
}
