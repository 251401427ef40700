/*
 * Splits names at the last dot that comes after the last slash, so a dot inside a folder name
 * never counts, and keeps a fixed set of document MIME types.
 */
package com.alterel.filemanager.utils;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Name helpers of the file browser, and the MIME types that count as documents.
 */
class FileViewUtils {
    /**
     * Holds MIME type strings, not extensions; contains is an exact, case-sensitive match.
     */
    static final HashSet<String> docExtensions = new HashSet<String>(Arrays.asList(
            "text/plain", "text/html", "application/pdf", "application/msword",
            "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"));

    /** The text after the last dot of the name (or path), "" when there is none. */
    static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // Example: "dir/photo.JPG" gives "JPG" with its case kept; "a.b/c" gives "" since the dot
        // is before the slash; ".hidden" gives "hidden".
        return dot > slash ? name.substring(dot + 1) : "";
    }

    /** The name without its extension. */
    static String getBaseName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // Example: "dir/photo.jpg" gives "photo", "dir/photo" gives "photo", and ".hidden" gives
        // "".
        return dot > slash ? name.substring(slash + 1, dot) : name.substring(slash + 1);
    }
}
