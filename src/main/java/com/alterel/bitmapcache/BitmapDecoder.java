/*
 * Thin wrappers over BitmapFactory that turn an OutOfMemoryError into a null result, so an image
 * too large to decode fails the same way as an unreadable one.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes icon bitmaps; null when the file or bytes are not an image.
 */
class BitmapDecoder {
    static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    static Bitmap decodeData(byte[] data) {
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
