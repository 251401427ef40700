/*
 * Transforms a bitmap; ShareCapture rejects results identical to the input.
 */
package com.alterel.util;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
