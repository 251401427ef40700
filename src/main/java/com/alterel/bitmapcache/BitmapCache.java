/*
 * Writes downloaded image bytes to a disk path through a temporary file, and is handed out as a
 * lazily created singleton.
 */
package com.alterel.bitmapcache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The disk side of the bitmap cache: a downloaded image is kept under the path it is asked for.
 */
public class BitmapCache {
    private static BitmapCache sInstance = null;

    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    /**
     * The bytes go to path plus .tmp first and are then renamed into place, so a reader of path
     * sees either no file or a complete one. An IOException deletes the temp file and returns
     * false; otherwise the result is what renameTo returns.
     */
    public boolean put(String path, byte[] data) {
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }
}
