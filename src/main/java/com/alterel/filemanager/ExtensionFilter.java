/*
 * Filters a folder listing by file extension while letting every folder through.
 */
package com.alterel.filemanager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Locale;

/**
 * Accepts folders, so the browser can walk into them, and files whose extension is one of the
 * given ones, ignoring case.
 */
public class ExtensionFilter implements FilenameFilter {
    private final HashSet<String> extensions = new HashSet<String>();

    public ExtensionFilter(String[] array) {
        if (array != null) {
            for (String ext : array) {
                if (ext != null) {
                    // Extensions are stored in lowercase under Locale.US, so matching does not
                    // depend on the device's language; null entries are skipped.
                    extensions.add(ext.toLowerCase(Locale.US));
                }
            }
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        // Folders pass whatever their name, even one that ends in a listed extension, such as
        // photos.jpg.
        if (new File(dir, name).isDirectory()) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        // The last dot decides, so archive.tar.GZ gives gz. A name with no dot is rejected, and a
        // name ending in a dot matches only an empty extension.
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
