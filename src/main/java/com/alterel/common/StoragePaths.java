/*
 * Supplies the storage roots for a big file scan and, for each root, the nested roots to leave out
 * so that no folder is scanned twice.
 */
package com.alterel.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The mounted storage roots for a big file scan, and for each root the other roots mounted inside
 * it, which its scan must skip.
 */
public class StoragePaths extends StorageInfo {

    public ArrayList<String> getMountedPaths() {
        return getMountPoints();
    }

    /** The roots of the list that lie inside the root at index, e.g. "/sdcard/ext" for "/sdcard". */
    public static ArrayList<String> getExcludedPaths(List<String> roots, int index) {
        ArrayList<String> excluded = new ArrayList<String>();
        // A missing list, or an index outside it, gives an empty list rather than null.
        if (roots == null || index < 0 || index >= roots.size()) return excluded;
        String root = roots.get(index);
        // The trailing slash keeps sibling names out: with roots /storage/a, /storage/a/b and
        // /storage/ab, index 0 excludes only /storage/a/b.
        String prefix = root.endsWith("/") ? root : root + "/";
        for (int i = 0; i < roots.size(); i++) {
            String other = roots.get(i);
            // The root at index itself and null entries are never excluded.
            if (i != index && other != null && other.startsWith(prefix)) excluded.add(other);
        }
        return excluded;
    }
}
