package com.alterel.phone;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * Stands in for the phone's media store thumbnails: as the phone does, it makes a photo's micro
 * thumbnail (96 by 96, the kind the app asks for) from the photo's file, the _data of the photo's
 * row, which it asks the media store for through the caller's resolver; each call decodes a bitmap
 * of its own, which the caller may recycle. No row or no picture gives no thumbnail. The pixels are
 * the photo's under Robolectric's native graphics (GraphicsMode NATIVE; BitmapFactory needs
 * java.io opened, see pom.xml's argLine). (Robolectric's stand-in hands every caller the one bitmap
 * set with ShadowMediaStore.setStubBitmapForThumbnails, whatever the photo; without one, the
 * framework's own call fails under the JVM.)
 */
@Implements(MediaStore.Images.Thumbnails.class)
public class ShadowThumbnails extends ShadowMediaStore.ShadowImages.ShadowThumbnails {

    @Implementation
    protected static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
        Cursor row = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
                MediaStore.Images.Media._ID + "=?", new String[] { String.valueOf(origId) }, null);
        try {
            Bitmap photo = row != null && row.moveToFirst()
                    ? BitmapFactory.decodeFile(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)), options) : null;
            // The thumbnail is always 96 by 96, whatever kind asks for; on a phone MINI_KIND gives
            // a 512 by 384 thumbnail and only MICRO_KIND gives 96 by 96.
            return photo == null ? null : ThumbnailUtils.extractThumbnail(photo, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } finally {
            if (row != null) {
                row.close();
            }
        }
    }
}
