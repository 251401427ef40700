/*
 * Builds the list of folders a clean must keep, each resolved against the primary external storage
 * root. The root comes first, then each standard folder in the array's order.
 */
package com.alterel.common;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders that a clean must keep even when they are empty: the storage root, the system's
 * standard folders on it (DCIM, Download, Music, ...) and Android.
 */
public class ExceptionDirList {

    /**
     * These are names, not paths; getDirs joins each one to the storage root.
     */
    private static final String[] STANDARD = { Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_RINGTONES, "Android" };

    /** A new, editable list of the folders' full paths. */
    public List<String> getDirs() {
        List<String> dirs = new ArrayList<String>();
        File root = Environment.getExternalStorageDirectory();
        // With no storage root nothing can be resolved, so the result is empty rather than null.
        if (root == null) return dirs;
        dirs.add(root.getAbsolutePath());
        for (String name : STANDARD) {
            // E.g. with root /storage/emulated/0, DCIM becomes /storage/emulated/0/DCIM.
            dirs.add(new File(root, name).getAbsolutePath());
        }
        return dirs;
    }
}
