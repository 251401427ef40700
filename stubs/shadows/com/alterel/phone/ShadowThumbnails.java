package com.alterel.phone;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * Stands in for the phone's media store thumbnails: each call hands out a bitmap of its own, as
 * the phone decodes one for each caller, who may recycle it. (Robolectric's stand-in hands every
 * caller the one bitmap set with ShadowMediaStore.setStubBitmapForThumbnails, so a caller that
 * recycles it leaves the next one a recycled bitmap.)
 */
@Implements(MediaStore.Images.Thumbnails.class)
public class ShadowThumbnails extends ShadowMediaStore.ShadowImages.ShadowThumbnails {

    @Implementation
    protected static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
        Bitmap shared = ShadowMediaStore.ShadowImages.ShadowThumbnails.getThumbnail(cr, origId, kind, options);
        return shared == null ? null : shared.copy(shared.getConfig(), true);
    }
}
