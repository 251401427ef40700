/*
 * Looks the extension up in the platform's shared MimeTypeMap and returns its answer unchanged.
 */
package com.alterel.filemanager.utils;

import android.webkit.MimeTypeMap;

/**
 * MIME type of a file extension (lower case, without the dot), as the platform knows it; null
 * when it knows none.
 */
class MimeTypes {
    static String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
