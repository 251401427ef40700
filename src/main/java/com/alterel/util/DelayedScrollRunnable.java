/*
 * Deletes a file directly and, if that fails, through the media provider's files table, matched by
 * its path.
 */
package com.alterel.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Deletes a file this app may not write directly (a removable card since Android 4.4) by asking
 * the media provider, which holds write access, to remove it.
 */
public class DelayedScrollRunnable {

    private final ContentResolver resolver;
    private final File file;

    public DelayedScrollRunnable(ContentResolver resolver, File file) {
        this.resolver = resolver;
        this.file = file;
    }

    /** True when the file is gone afterwards. */
    public boolean delete() throws IOException {
        // A file already gone counts as deleted, and a plain delete is tried before the provider.
        if (!file.exists()) return true;
        if (file.delete()) return true;
        Uri files = MediaStore.Files.getContentUri("external");
        String[] args = { file.getAbsolutePath() };
        try {
            // Matches rows whose data column equals the absolute path; a runtime error from the
            // provider becomes an IOException, and when no row is deleted the final existence
            // check decides the result.
            resolver.delete(files, MediaStore.Files.FileColumns.DATA + "=?", args);
        } catch (RuntimeException e) {
            throw new IOException("media delete failed: " + file, e);
        }
        return !file.exists();
    }
}
