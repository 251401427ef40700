/*
 * Both getters build a folder path under the external storage root and measure it on the calling
 * thread. A package p gives Android/data/p for the primary stat and Android/obb/p for the
 * secondary one.
 */
package com.alterel.junkcleandata;

import android.os.Environment;

import com.alterel.scan3.SizeStat;
import com.alterel.util.CleanFileUtils;

import java.io.File;

/**
 * Works out the size figures shown under an app's cache row: the primary stat is the app's data
 * folder on the SD card (Android/data/PACKAGE), the secondary one its OBB folder
 * (Android/obb/PACKAGE). Each holds bytes, folder count and file count.
 */
public class JunkChildResolver {

    public SizeStat getPrimaryStat(String packageName) {
        return measure(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName));
    }

    public SizeStat getSecondaryStat(String packageName) {
        return measure(new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName));
    }

    private static SizeStat measure(File folder) {
        long[] sizes = new long[3];
        // Only a directory is measured. A missing folder or a plain file gives three zeros, and
        // the stat still carries the absolute path.
        if (folder.isDirectory()) {
            CleanFileUtils.measureFile(folder, sizes, null);
        }
        return new SizeStat(folder.getAbsolutePath(), sizes);
    }
}
