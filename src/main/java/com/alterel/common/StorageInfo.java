/*
 * Collects the root paths of mounted shared storage. The primary storage comes from Environment
 * when its state is mounted. Other volumes are found through the app's own per-volume files
 * folders, cut back to the volume root. Each call returns a new list with no duplicates, and the
 * other getters return that same list.
 */
package com.alterel.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The roots of the mounted shared storages (the primary one first, then cards).
 */
public class StorageInfo {

    public ArrayList<String> getMountPoints() {
        ArrayList<String> roots = new ArrayList<String>();
        // Primary storage is listed only when it is fully mounted; read-only or absent storage is
        // left out.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File primary = Environment.getExternalStorageDirectory();
            if (primary != null) roots.add(primary.getAbsolutePath());
        }
        Context context = CommonUtils.getContext();
        if (context != null) {
            // There is one app files folder per shared volume, and the entry is null for a volume
            // that is unavailable, which rootOf turns into null.
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File dir : dirs) {
                    String root = rootOf(dir);
                    // A root that is already listed is skipped, so each volume appears once.
                    if (root != null && !roots.contains(root)) roots.add(root);
                }
            }
        }
        return roots;
    }

    public ArrayList<String> getExternalStorageDirs() {
        return getMountPoints();
    }

    public ArrayList<String> getScanRoots() {
        return getMountPoints();
    }

    /** "/storage/XXXX" from "/storage/XXXX/Android/data/pkg/files". */
    private static String rootOf(File appDir) {
        if (appDir == null) return null;
        String path = appDir.getAbsolutePath();
        int i = path.indexOf("/Android/data/");
        // The marker must come after at least one character; a path without it, or one that starts
        // with it, gives null and is not listed.
        return i > 0 ? path.substring(0, i) : null;
    }
}
